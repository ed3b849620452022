#!/usr/bin/env bash
# app module, generate-sources phase: compile the app's res (first -S) and every AAR's res
# (overlays, hence --auto-add-overlay) with Debian's aapt 1 against API 29 framework-res.
# Writes R.java for the app package and every AAR package (--extra-packages), a resources apk with
# the assets, and com/android/tools/test_config.properties telling Robolectric where they are.
# The same R is also written for com.melrilin.punch.idiom and com.eldevan.apis (their files import it).
# usage: aapt-res.sh APP_BASEDIR TARGETDIR AARS_DIR APP_PACKAGE
set -euo pipefail
base=$1; target=$2; aars=$3; pkg=$4; here=$(cd "$(dirname "$0")" && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "aapt-res.sh: needs Debian packages aapt and android-framework-res" >&2; exit 1
fi
gen="$target/generated-sources/r"; out="$target/android"
rm -rf "$gen" "$out"; mkdir -p "$gen" "$out"

# aapt 1 has no 'navigation' resource type: stage the app's res with navigation/*.xml moved to
# xml/ and @navigation/ rewritten to @xml/; R.navigation.* is added below as alias of R.xml.*
app_res="$out/app-res"; cp -r "$base/src/main/res" "$app_res"
navs=()
if [ -d "$app_res/navigation" ]; then
  mkdir -p "$app_res/xml"
  for f in "$app_res"/navigation/*.xml; do navs+=("$(basename "$f" .xml)"); mv "$f" "$app_res/xml/"; done
  rmdir "$app_res/navigation"
  { grep -rl '@navigation/' "$app_res" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
python3 "$here/fix-res.py" "$app_res"

res_args=(-S "$app_res"); pkgs=(com.melrilin.punch.idiom com.eldevan.apis)
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ "$p" != "$pkg" ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$out/resources.ap_"

if [ ${#navs[@]} -gt 0 ]; then
  rjava="$gen/${pkg//.//}/R.java"; body=""
  for n in "${navs[@]}"; do body+="    public static final int $n = xml.$n;\n"; done
  sed -i '$d' "$rjava"   # drop the final "}" and append class navigation
  printf "  public static final class navigation {\n$body  }\n}\n" >> "$rjava"
fi

# fix-res.py drops android:lStar (API 31) from the AARs' styleables; androidx code still reads
# ColorStateListItem_android_lStar, so it is given the index of the same attribute in the app namespace.
find "$gen" -name R.java -exec sed -i -E \
  's/^(\s*public static final int ColorStateListItem_)lStar( = [0-9]+;)/&\n\1android_lStar\2/' {} +

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
