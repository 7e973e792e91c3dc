#!/usr/bin/env bash
# Unpacks the support library AARs copied by maven-dependency-plugin, puts their classes where javac
# and surefire see them, and runs Debian's aapt over the app's res/ and the AARs' res/ to make R and
# the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/unpacked" "$T/generated-sources/r" "$T/generated-test-resources/config"
mkdir -p "$T/aar/unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r" \
         "$T/generated-test-resources/config/com/android/tools"

res_args=(-S src/main/res)
packages=()
for kind in main test; do
  [ -d "$T/aar/$kind" ] || continue
  dest="$T/classes"; [ "$kind" = test ] && dest="$T/test-classes"
  for aar in "$T/aar/$kind"/*.aar; do
    dir="$T/aar/unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"; done
    if [ "$kind" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/generated-test-resources/config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dorvera.android.apps.mediashare
PROPS
