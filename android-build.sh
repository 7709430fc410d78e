#!/usr/bin/env bash
# The Android build steps Maven lacks, run by pom.xml at generate-sources:
# AAR classes onto the class paths, resources through Debian's aapt into target/resources.ap_,
# an R class for each library package, and the file that points Robolectric at the resources.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/aapt $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/aapt $T/generated-sources/r

res_dirs=()
for aar in $T/aars/main/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  [ -d "$d/res" ] || continue
  # What aapt v1 rejects: the <id/> shorthand, format= on android: attrs, and API 31's android:lStar.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e '/<attr name="android:lStar"/d' {} +
  res_dirs+=(-S "$d/res")
done
for aar in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] && continue
  unzip -qo "$aar" classes.jar -d $T/aapt/test && unzip -qo $T/aapt/test/classes.jar -d $T/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I $FRAMEWORK -J $T/aapt --output-text-symbols $T/aapt -F $T/resources.ap_

# One R per library package with aapt's values; the app's own R is the checked-in one.
for d in $T/aar/*; do
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  out=$T/generated-sources/r/${pkg//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    NR == FNR { want[$2 " " $3] = 1; next }
    { value = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value); have[$2 " " $3] = value; kind[$2 " " $3] = $1 }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (key in want) {
        split(key, part, " ")
        # a styleable entry for an android: attr that aapt could not keep reads its own-named twin
        if (!(key in have) && key ~ /_android_/) { twin = key; sub(/_android_/, "_", twin); have[key] = have[twin]; kind[key] = "int" }
        if (!(key in have)) continue
        type = part[1]
        if (kind[key] == "int[]") line = "    public static int[] " part[2] " = new int[] " have[key] ";"
        else line = "    public static int " part[2] " = " have[key] ";"
        body[type] = body[type] line "\n"
      }
      for (type in body) printf "  public static final class %s {\n%s  }\n", type, body[type]
      print "}"
    }' "$d/R.txt" $T/aapt/R.txt > "$out"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.brivavel.main.app
EOF
