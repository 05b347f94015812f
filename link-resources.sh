#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes, links
# the app's and their resources with Debian's aapt into target/app.ap_ with an R class for each
# package, and tells Robolectric where the resources, manifest and assets are.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res="-S src/main/res" packages=
for aar in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  [ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar")
  [ -d "$d/res" ] && res="$res -S $d/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "${packages#:}" -F "$t/app.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n' \
  "$t/app.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" \
  > "$t/test-classes/com/android/tools/test_config.properties"
