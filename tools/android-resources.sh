#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (Maven puts no AAR on a class path), then
# runs Debian's aapt over the app's and the libraries' resources to make R and the resource apk
# that Robolectric loads. Called by the pom at generate-sources with the build directory.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
main="$base/src/main"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar/x"

unpack() { # aar, class directory
  local dir="$target/aar/x/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  fi
  echo "$dir"
}

res_args=(); packages=()
for aar in "$target"/aar/main/*.aar; do
  dir=$(unpack "$aar" "$target/classes")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # Only the libraries whose classes use their own R need it generated.
  if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$" > /dev/null; then
    packages+=("$pkg")
  fi
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" -A "$main/assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --auto-add-overlay --no-version-vectors --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenvanex.android
PROPS
