#!/bin/sh
# Runs in generate-sources (exec-maven-plugin), from the project's base directory,
# after maven-dependency-plugin copied every AAR to $T/aar/<groupId>.<artifactId>.aar.
#   $1  the app's package (its R class)   $2  the build directory (target)
# 1. each AAR is unzipped to $T/aar/<groupId>.<artifactId>/; its classes.jar (and libs/*.jar)
#    are unzipped into $T/classes, so kotlinc, javac and surefire see them
# 2. aapt links src/main/res + every AAR's res/ against framework-res.apk (API 29):
#    R.java for the app and for every AAR package -> $T/generated-sources/r,
#    compiled resources -> $T/resources.ap_
# 3. $T/test-classes/com/android/tools/test_config.properties tells Robolectric where they are
set -eu
PKG=$1
T=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
B=$(pwd)
GEN=$T/generated-sources/r
rm -rf "$GEN" "$T/lib-rtxt"
mkdir -p "$GEN" "$T/lib-rtxt" "$T/classes" "$T/test-classes/com/android/tools"

res="-S $B/src/main/res"      # first -S wins: the app's own resources override the libraries'
for a in "$T"/aar/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that Debian's aapt (aapt1) rejects:
    #  <id name="x"/>                                  -> <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/> in a declare-styleable: drop the format
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
    res="$res -S $d/res"
  fi
  # an R class for the AAR's package, unless its R.txt is empty (then its code uses no R)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    cat "$d/R.txt" >> "$T/lib-rtxt/$p"
  fi
done

# SmartRefreshLayout 2.x on Maven Central is built against the old support library: jetify it
python3 "$B/tools/jetify.py" "$T/classes/com/scwang"

# aapt1 rejects a forward reference (@id/x before the @+id/x that makes it, e.g. in material's
# layouts): declare every @+id of the app and the AARs up front, as a last, lowest -S.
mkdir -p "$T/aapt-ids/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$B/src/main/res" "$T/aar" | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$T/aapt-ids/values/ids.xml"
res="$res -S $T/aapt-ids"

assets=""
if [ -d "$B/src/main/assets" ]; then assets="-A $B/src/main/assets"; fi

aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" $res $assets \
  -I "$FRAMEWORK" \
  -J "$GEN" --output-text-symbols "$T" \
  -F "$T/resources.ap_"

# Each AAR package gets the R class Gradle would give it: the symbols its own R.txt names,
# with the app's final values (from $T/R.txt); non-final, like a library R.
for f in "$T"/lib-rtxt/*; do
  [ -f "$f" ] || continue
  p=${f##*/}
  mkdir -p "$GEN/$(echo "$p" | tr . /)"
  awk -v pkg="$p" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; jt[$2 " " $3] = $1; next }
    ($2 " " $3) in val && !(($2 " " $3) in done) {
      k = $2 " " $3; done[k] = 1
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static " jt[k] " " $3 " = " val[k] ";\n"
    }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$T/R.txt" "$f" > "$GEN/$(echo "$p" | tr . /)/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=$PKG
android_resource_apk=$T/resources.ap_
PROPS
