#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs' classes, links src/main/res with
# Debian's aapt2 into target/resources.ap_ keeping every id of the committed R.java, and writes the
# libraries' R classes into target/gen.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/gen $T/res && mkdir -p $T/gen $T/res $T/classes $T/test-classes
res=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p $T/res/$name && unzip -qo "$aar" -d $T/res/$name
  case $name in monitor-*|espresso-*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  for jar in $T/res/$name/classes.jar $T/res/$name/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $dest
  done
  if [ $dest = $T/classes ] && [ -d $T/res/$name/res ] && [ -n "$(ls -A $T/res/$name/res)" ]; then
    aapt2 compile --dir $T/res/$name/res -o $T/res/$name.zip
    res+=(-R $T/res/$name.zip)
  fi
done
# every "int NAME = VALUE;" of R.java but styleable, as aapt2 stable ids
awk '/public static final class/ {type=$5} type!="styleable" && /public static final int/ {
  gsub(/;/,""); printf "com.britevel.lu:%s/%s = 0x%08x\n", type, $5, $7 }' \
  src/main/java/com/britevel/lu/R.java > $T/ids.txt
aapt2 compile --dir src/main/res -o $T/res/app.zip
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay --stable-ids $T/ids.txt \
  "${res[@]}" -R $T/res/app.zip --java $T/gen \
  --extra-packages android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.v4
rm -f $T/gen/com/britevel/lu/R.java
