#!/bin/sh
# Unpacks the served aars (classes into target/classes, res for aapt), then makes R and the resource apk.
set -e
mkdir -p src/main/assets target/classes target/aar-res target/generated-sources/r target/aars
S=""; P=""
for a in target/aars/*.aar; do
  n=$(basename "$a" .aar); d=target/aar-res/$n
  mkdir -p "$d"; unzip -o -q "$a" -d "$d"
  [ -f "$d/classes.jar" ] && (cd target/classes && unzip -o -q "../../$d/classes.jar" -x 'META-INF/*')
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  --auto-add-overlay --extra-packages "${P#:}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
