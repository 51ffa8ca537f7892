#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs to target/aars: unpacks
# each AAR's jars onto the class path (test-scope ones onto the test class path), then runs
# Debian's aapt over the app's resources and the AARs' to make R and the resources apk, and tells
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
out=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf $out/aar-unpacked
mkdir -p $out/classes $out/test-classes/com/android/tools $out/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $out/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$out/aar-unpacked/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    dest=$out/classes
    [ "$scope" = test ] && dest=$out/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
    done
    [ "$scope" = test ] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # An AAR whose classes use its own R needs that R made for it here.
    if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -a "${package//.//}/R\\$" > /dev/null; then
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -A src/main/assets -I $framework -J $out/generated-sources/r \
    --extra-packages "$extra" -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.mivorio.dev623844.app817073
PROPERTIES
