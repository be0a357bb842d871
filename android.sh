#!/usr/bin/env bash
# Build step that Maven can't do (run by the pom in generate-sources): unpack the AARs that
# dependency:copy-dependencies left in target/aar-main and target/aar-test onto the class paths,
# make R and the resource table with Debian's aapt, and tell Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
packages=()
for scope in main test; do
    for aar in $t/aar-$scope/*.aar; do
        [ -f "$aar" ] || continue
        dir=$t/aar-x/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        out=$t/classes
        [ $scope = main ] || out=$t/test-classes
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'
        done
        [ $scope = main ] || continue
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        if [ -d "$dir/res" ]; then
            # aapt v1 knows no <id name=.../> tag
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"[^/]*\/>/<item type="id" name="\1"\/>/g' {} +
            res+=(-S "$dir/res")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ralvatec.edge4\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
