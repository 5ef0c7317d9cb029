#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that the dependency plugin copied into
# target/aar (and target/aar-test), puts their classes on the class path, and has Debian's aapt
# make R for the app and for each AAR, with the assets packaged, plus Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
res=()
packages=()
unpack() {  # unpack <aar folder> <classes folder>
    for aar in "$1"/*.aar; do
        dir=$target/aar-unpacked/$(basename "$aar" .aar)
        [ -d "$dir" ] && continue
        mkdir -p "$dir" "$2"
        unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
}
rm -rf "$target/aar-unpacked"
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.calnorix.airplane_modaddon
PROPERTIES
