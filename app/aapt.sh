#!/usr/bin/env bash
# Builds the app's resource table with Debian's aapt: the app's res/ over the AARs' res/, one R.java
# per package (the app's and us.zoom.androidlib with constant ids, each AndroidX library's with
# --non-constant-id), the resource apk, and the test_config.properties through which Robolectric
# finds the manifest and that apk.
set -euo pipefail
root=$1 aars=$2 target=$3 framework=$4
manifest=$root/src/main/AndroidManifest.xml
rdir=$target/generated-sources/r
rm -rf "$rdir" && mkdir -p "$rdir" "$target/generated-test-resources/com/android/tools"
res=(-S "$root/src/main/res")
for d in "$aars"/*/res; do res+=(-S "$d"); done
common=(package -f -M "$manifest" "${res[@]}" -I "$framework" --auto-add-overlay)
aapt "${common[@]}" -m -J "$rdir"
aapt "${common[@]}" -m -J "$rdir" --custom-package us.zoom.androidlib
while read -r pkg; do
  aapt "${common[@]}" -m -J "$rdir" --custom-package "$pkg" --non-constant-id
done < "$aars/packages.txt"
aapt "${common[@]}" -F "$target/resources.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=us.zoom.videomeetings
PROPS
