#!/bin/bash
# Build step (run by Maven at generate-sources): puts the classes of each AAR dependency on the
# class path and makes the R classes and the resource table with Debian's aapt.
set -e
FRAMEWORK_RES="${1:-/usr/share/android-framework-res/framework-res.apk}"
T="${2:-target}"
mkdir -p $T/classes $T/gen $T/aar-res $T/test-classes/com/android/tools
packages=""
resdirs=""
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    out=$T/classes
    case "$name" in androidx.test.*) out=$T/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out -x 'META-INF/*'
  fi
  # androidx.core is here for Fresco's classes only; its resources clash with the support library's.
  case "$name" in androidx.*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs="$resdirs -S $dir/res"
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resdirs \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$FRAMEWORK_RES" -J $T/gen -F $T/resources.ap_ \
  --extra-packages "${packages#:}:com.base.library.resources:com.lorrenia.mgps.resources"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.gba.a
PROPS
