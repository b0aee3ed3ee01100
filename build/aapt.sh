#!/usr/bin/env bash
# Builds what the Android Gradle plugin would: R for the app and each AAR, the compiled resources
# (resources.ap_), the AARs' classes in target/classes, and the test_config.properties that
# Robolectric reads to find the app. Runs from pom.xml after the AARs are copied to target/aar.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=$base/target
res_args=(-S src/main/res)
packages=()
mkdir -p "$target/classes"
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && mkdir "$aar" && (cd "$aar" && jar xf "$file")
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    (cd "$target/classes" && jar xf "$aar/classes.jar")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.cyvonor.countries
PROPS
