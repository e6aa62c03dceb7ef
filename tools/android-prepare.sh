#!/usr/bin/env bash
# Unpacks the AAR (and apklib) dependencies that Maven lists, puts their classes on the class paths,
# links the app's and the libraries' resources with aapt into target/resources.ap_ plus R.java files,
# and writes the test_config.properties that Robolectric reads.
# Environment (from pom.xml): BASEDIR TARGET AAPT FRAMEWORK_RES APP_PACKAGE EXTRA_PACKAGES APKLIB_SOURCES
set -euo pipefail

cd "$TARGET"
mkdir -p classes test-classes/com/android/tools generated-sources/r generated-sources/apklib aar

# 1. remove what the previous run extracted, so that a changed version leaves no stale classes
for kind in main test; do
  lst="aar-extracted-$kind.lst"
  dest=classes; [ "$kind" = test ] && dest=test-classes
  if [ -f "$lst" ]; then
    (cd "$dest" && xargs -r -d '\n' rm -f < "../$lst")
  fi
  rm -f "$lst"
done
rm -rf aar generated-sources/r generated-sources/apklib
mkdir -p aar generated-sources/r generated-sources/apklib

res_dirs=()
packages=()

extract_jar() { # jar dest list
  local entries
  entries=$(unzip -Z1 "$1" | grep -v '^META-INF/' | grep -v '/$' || true)
  [ -z "$entries" ] && return 0
  printf '%s\n' "$entries" | xargs -d '\n' unzip -qo "$1" -d "$2"
  printf '%s\n' "$entries" >> "$3"
}

add_package() { # unpacked dir: its manifest's package joins the R classes to generate
  local pkg
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  return 0
}

# 2. unpack each AAR, in Maven's order
for kind in main test; do
  list="aar-$kind.txt"
  [ -s "$list" ] || continue
  IFS=':' read -r -a files < "$list" || true
  dest=classes; [ "$kind" = test ] && dest=test-classes
  n=0
  for f in "${files[@]}"; do
    [ -n "$f" ] || continue
    n=$((n + 1))
    dir="aar/$kind/$(printf '%02d' $n)-$(basename "$f")"
    mkdir -p "$dir"
    unzip -qo "$f" -d "$dir"
    case "$f" in
      *.apklib)
        # an apklib holds Java sources and res: the sources the project uses are compiled with it
        for src in $APKLIB_SOURCES; do
          [ -f "$dir/src/$src" ] && install -D "$dir/src/$src" "generated-sources/apklib/$src"
        done
        [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
        add_package "$dir"
        continue ;;
    esac
    [ -f "$dir/classes.jar" ] && extract_jar "$dir/classes.jar" "$dest" "aar-extracted-$kind.lst"
    if [ -d "$dir/libs" ]; then
      for j in "$dir"/libs/*.jar; do [ -f "$j" ] && extract_jar "$j" "$dest" "aar-extracted-$kind.lst"; done
    fi
    if [ "$kind" = main ]; then
      # androidx coordinatorlayout (pulled in by play-services) defines the design library's attrs in
      # another format; nothing here uses the androidx one, so its res stays out of the link
      case "$f" in */coordinatorlayout-1.*) continue ;; esac
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
      [ -s "$dir/R.txt" ] && add_package "$dir"
    fi
  done
done

# 3. link the resources: the app's res first (the first -S wins), then every library's
extra=$(printf '%s\n' "${packages[@]}" ${EXTRA_PACKAGES//:/ } | sort -u | paste -sd: -)
assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASEDIR/src/main/res" "${res_dirs[@]}" \
  "${assets[@]}" \
  -J generated-sources/r \
  --extra-packages "$extra" \
  -F resources.ap_

# 4. tell Robolectric where the manifest and the linked resources are
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
