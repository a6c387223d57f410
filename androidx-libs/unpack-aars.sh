#!/usr/bin/env bash
# Unpacks each AAR in TARGET/aar-files: classes.jar into TARGET/classes (this module's jar), res/ and
# AndroidManifest.xml into TARGET/aar/NAME, and lists each library's package in TARGET/aar/packages.txt
# for the app's aapt run. Rewrites what Debian's aapt (Android 10) can't read (layouts naming an id
# before the view that declares it get @+id).
set -euo pipefail
target=$1
rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes"
: > "$target/aar/packages.txt"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$target/classes"
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$target/aar/packages.txt"
  fi
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<macro /d' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E -e '/android:lStar/d' -e 's/ android:lStar="[^"]*"//g'
    # aapt 1 wants an id declared before a layout refers to it (material's layouts point forward).
    find "$dir/res" -name '*.xml' -path '*layout*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  fi
done
