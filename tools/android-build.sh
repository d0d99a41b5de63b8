#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run from pom.xml in generate-sources with the build
# folder: unpacks the AARs that dependency:copy-dependencies copied, puts their classes on the
# class path, makes R and the resource package with aapt, and tells Robolectric where they are.
set -euo pipefail
out=$1
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/tmp" "$out/generated-sources/aapt"
res_args=() packages=()
unpack() { # $1 = folder of copied AARs, $2 = where their classes go
    [ -d "$1" ] || return 0
    for aar in "$1"/*/*.aar; do
        dir=$out/aar-unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        [ "$2" = "$out/classes" ] || continue
        if [ -d "$dir/res" ]; then
            # aapt1 wants ids declared as items.
            find "$dir/res" -name '*.xml' -path '*values*' \
                -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res_args+=(-S "$dir/res")
        fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    done
}
unpack "$out/aar" "$out/classes"
unpack "$out/test-aar" "$out/test-classes"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" -J "$out/generated-sources/aapt" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
