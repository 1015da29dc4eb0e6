#!/usr/bin/env bash
# What Maven alone can't do for this Android code: put the classes of every AAR (transitive ones
# too) into target/android/aar-classes.jar, which the pom's aar-classes profile puts on the class
# path, and build R (final ids) and the resource APK from src/main/res with Debian's aapt, plus the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
A=target/android
FW=/usr/share/android-framework-res/framework-res.apk
if [ ! -f $A/aar-classes.jar ] || [ pom.xml -nt $A/aar-classes.jar ]; then
   rm -rf $A/aars $A/aar $A/classes $A/aar-classes.jar
   mkdir -p $A/classes
   mvn -q -B dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=$A/aars
   for f in $A/aars/*.aar; do
      d=$A/aar/$(basename "$f" .aar)
      mkdir -p "$d"
      unzip -q -o "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
         [ -f "$j" ] && unzip -q -o "$j" -d $A/classes
      done
   done
   # aapt v1 (Android 10) can't read some things newer library resources use
   python3 - $A/aar <<'PY'
import glob, re, sys
for path in glob.glob(sys.argv[1] + '/*/res/**/*.xml', recursive=True):
    text = open(path, encoding='utf-8').read()
    old = text
    if '/values' in path:
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<macro [^>]*>[^<]*</macro>|<macro [^>]*/>', '', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
        text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
        def dedupe(m):
            seen, out = set(), []
            for line in m.group(0).split('\n'):
                n = re.match(r'\s*<attr name="([^"]+)"\s*/>\s*$', line)
                if n and n.group(1) in seen:
                    continue
                if n:
                    seen.add(n.group(1))
                out.append(line)
            return '\n'.join(out)
        text = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)
    else:
        text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    if text != old:
        open(path, 'w', encoding='utf-8').write(text)
PY
   (cd $A/classes && rm -rf META-INF && zip -q -r ../aar-classes.jar .)
fi
rm -rf $A/gen && mkdir -p $A/gen $A/test-config/com/android/tools
S=() ; P=()
for d in $A/aar/*; do
   if [ -d "$d/res" ]; then
      S+=(-S "$d/res")
      P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
   fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $A/gen -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
   --extra-packages "$(IFS=:; echo "${P[*]}")" -I $FW "${ASSETS[@]}" -F $A/resources.ap_
# androidx.core reads ColorStateListItem_android_lStar on SDK 31+, which aapt v1 can't declare
find $A/gen -name R.java | while read -r r; do
   sed -i 's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$r"
done
cat > $A/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$A/resources.ap_
android_custom_package=com.tellato.akshayalagnapaddati
PROPS
