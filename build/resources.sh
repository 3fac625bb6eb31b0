#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into the class path, res for aapt), makes R.java and
# the resource package with Debian's aapt, and writes Robolectric's test_config.properties.
# Called by Maven (generate-sources): resources.sh <build dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"

unpack() { # <aar dir> <classes dir> <unpacked root>
    local aar name dir
    for aar in "$1"/*/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$3/$name
        if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            # aapt v1 rejects these forms in some AARs' values
            if [ -d "$dir/res/values" ]; then
                find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
                    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
            fi
            touch "$dir/.done"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] || continue
            unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]
        done
    done
}
unpack "$target/aars/main" "$target/classes" "$target/aar"
unpack "$target/aars/test" "$target/test-classes" "$target/aar"

# resources: the app first, the main AARs as overlays
args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
    name=$(basename "$dir")
    ls "$target"/aars/main/*/"$name.aar" >/dev/null 2>&1 || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# library modules whose R the code imports get one too
packages+=(com.hyphenate.easeui com.jph.takephoto com.allevel.fyviewlibrary com.allevel.fyupdate com.lib.szy.pullrefresh)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
    -I "$framework" -m -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.mellemex.repairandroidbx
EOF
