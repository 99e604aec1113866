#!/usr/bin/env bash
# Puts the AARs that Maven copied on the class path and makes R with aapt.
# usage: aars.sh <folder of .aar files> <folder for the generated R sources>
set -euo pipefail
aars=$1
gen=$2
top=$(cd "$(dirname "$0")/.." && pwd)
target=$top/target
classes=$target/classes
mkdir -p "$classes" "$gen" "$target/aar" "$top/src/main/res"
res=()
pkgs=()
for aar in "$aars"/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        # the AAR's classes, and the jars it carries, go where javac and the tests find them
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # (unzip says 11 when a jar has no META-INF to leave out)
            [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
        done
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" "${res[@]}" \
    $( [ -d "$top/src/main/assets" ] && echo "-A $top/src/main/assets" ) \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" \
    -F "$target/resources.ap_"
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
PROPS
