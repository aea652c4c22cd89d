#!/usr/bin/env bash
# Unpacks the library AARs (classes onto the compile output, res/ for aapt), then has Debian's aapt
# build R.java for the app and each library package, and the resource apk Robolectric loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
classes="$target/classes"
gen="$target/generated-sources/r"
config="$target/android-test-config/com/android/tools"
mkdir -p "$classes" "$gen" "$config"

res_args=()
[ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_"

cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.synotor.fut17draft
PROPS
