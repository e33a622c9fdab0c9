#!/bin/bash
# Build step run by Maven at generate-sources (see pom.xml):
# 1. unpacks each AAR dependency that Maven copied to target/aar, putting its classes.jar on the
#    class path (target/classes);
# 2. runs aapt over src/main/res and every AAR's res/ to make R for the app, for me.tommy.libBase
#    and for each library package, and the resource package target/resources.ap_;
# 3. writes the test_config.properties that tells Robolectric where the resources are.
set -euo pipefail
base="$(cd "$1" && pwd)"
t="$base/target"
framework_res=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

res_args=()
packages="me.tommy.libBase"
for aar in "$t"/aar/*.aar; do
    dir="$t/aar-unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$package"
    fi
done

asset_args=()
if [ -d "$base/src/main/assets" ]; then
    asset_args=(-A "$base/src/main/assets")
fi

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework_res" \
    -J "$t/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.norlavio.menya
PROPS
