#!/bin/sh
# Puts the AARs' classes in target/classes and links their resources with the example's for
# Robolectric.
set -e
cd target
rm -rf aar r && mkdir -p aar classes r
res="" pkgs=""
for a in dependency/*.aar; do
  x=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$x"
  unzip -qo "$x/classes.jar" -d classes
  [ -d "$x/res" ] && res="$res -S $x/res"
  [ -s "$x/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../example/AndroidManifest.xml -S ../example/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -J r -F example.apk
javac -nowarn -d classes $(find r -name R.java)
