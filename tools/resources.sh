#!/usr/bin/env bash
# The Android half of the Maven build: unpacks the support library's AARs (classes.jar into
# target/classes, Robolectric's own test AARs into target/aar/test-classes), then runs aapt over the
# app's resources and the AARs' ones to make R.java and target/android/resources.ap_.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar/unpacked
rm -rf "$work"
mkdir -p "$work" "$target/classes" "$target/aar/test-classes" "$target/generated-sources/r" "$target/android"
res=()
packages=()
for aar in "$target"/aar/main/*.aar; do
    dir=$work/$(basename "$aar" .aar)
    unzip -qq -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -d "$target/classes"; fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/aar/test/*.aar; do
    if [ -e "$target/aar/main/$(basename "$aar")" ]; then continue; fi
    unzip -p "$aar" classes.jar > "$work/test.jar"
    unzip -qq -o "$work/test.jar" -d "$target/aar/test-classes"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res[@]}" \
    -J "$target/generated-sources/r" -F "$target/android/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
