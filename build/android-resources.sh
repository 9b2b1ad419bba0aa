#!/usr/bin/env bash
# Generate-sources step: copies the sources not on the exclusion list into target/app-src, unpacks the
# AARs (classes into the output folders, res for aapt), compiles all resources with Debian's aapt into
# target/resources.ap_ and writes R for the app, for com.elvalix.core and for every library package.
set -euo pipefail
repo="$1"; target="$2"; exclusions="$3"
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"

# 1. Sources: everything under src/main/java but what the exclusion list names (a path, or a folder ending in /).
rm -rf "$target/app-src"; mkdir -p "$target/app-src"
grep -v '^[[:space:]]*\(#\|$\)' "$exclusions" > "$target/exclusions.tmp" || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./#src/main/java/#') \
  | { if [ -s "$target/exclusions.tmp" ]; then grep -v -F -f "$target/exclusions.tmp" || true; else cat; fi; } \
  | sed 's#^src/main/java/##' > "$target/app-sources.txt"
tar -C src/main/java -cf - -T "$target/app-sources.txt" | tar -C "$target/app-src" -xf -

# 2. AARs.
aardir="$target/aar"; mkdir -p "$target/classes" "$target/test-classes"
unpack() { # aar-file -> folder
  local out="$aardir/${1#$repo/}"; out="${out%.aar}"
  if [ ! -f "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"; (cd "$out" && unzip -qo "$1")
    bash build/jetify.sh "$1" "$out" "$target/jetifier"
    find "$out/res" -path '*/values*/*.xml' -type f -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} + 2>/dev/null || true
    find "$out/res" -type f -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
    [ -d "$out/res" ] && find "$out/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
    touch "$out/.done"
  fi
  echo "$out"
}
extract() { # folder classes-dir
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null)
  done; true
}
main_aars=$(tr ':' '\n' < "$aardir/main-aars.txt" | grep -v '^$' || true)
test_aars=$(tr ':' '\n' < "$aardir/test-aars.txt" | grep -v '^$' || true)
res_args=(); pkgs=()
for a in $main_aars; do
  d=$(unpack "$a"); extract "$d" "$target/classes"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && pkgs+=("$p")
done
for a in $test_aars; do
  case " $main_aars " in *" $a "*) continue;; esac
  d=$(unpack "$a"); extract "$d" "$target/test-classes"
done

# 3. Assets: the app's, and pdf.js for its PDF viewer page (unpacked from its webjar by the pom).
rm -rf "$target/assets"; mkdir -p src/main/assets; cp -r src/main/assets "$target/assets"
mkdir -p "$target/assets/pdfviewer/build"
cp "$target"/pdfjs/META-INF/resources/webjars/pdfjs-dist/*/build/*.js "$target/assets/pdfviewer/build/"

# 4. aapt: app res first (first -S wins), then the libraries in Maven order.
gen="$target/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  -A "$target/assets" -J "$gen" -F "$target/resources.ap_"
rjava="$gen/com/elvalix/android/app/R.java"
sed -i -E 's/^(    public static) final (class [A-Za-z_]+ \{)/\1 \2/' "$rjava"
classes=$(grep -oE '^    public static class [A-Za-z_]+' "$rjava" | awk '{print $4}')
for p in com.elvalix.core "${pkgs[@]}"; do
  [ "$p" = com.elvalix.android.app ] && continue
  f="$gen/${p//.//}/R.java"; [ -f "$f" ] && continue; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R { private R() {}"
    for c in $classes; do echo "  public static final class $c extends com.elvalix.android.app.R.$c { private $c() {} }"; done
    echo "}"; } > "$f"
done
