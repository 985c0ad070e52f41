#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs.
# 1. unpack every AAR; its classes.jar (and libs/*.jar) go into target/classes (main) or target/test-classes (test)
# 2. package app res + all AAR res with aapt (aapt1) into target/binauralnature.ap_ (read by Robolectric, see test_config.properties)
# 3. compile the R classes of the AAR packages (the app's own R.java is committed, aapt's copy is dropped)
set -e
cd "$(dirname "$0")"
T=target
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1 | tr . /)
rm -rf $T/aar/x $T/gen
mkdir -p $T/classes $T/test-classes $T/gen
RES="" PKGS=""
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    d=$T/aar/x/$scope/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $out
    done
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    [ -s "$d/R.txt" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  done
done
# Make aapt2-era values readable by aapt1: <id name="x"/> becomes <item type="id" name="x"/>; android:lStar (API 31,
# unknown to the API 29 framework-res.apk; in androidx.core's styleable ColorStateListItem) becomes a local attr,
# so that the R field ColorStateListItem_android_lStar that androidx.core's classes use still exists.
sed -i -e 's/<id name=/<item type="id" name=/' -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' \
  $T/aar/x/*/*/res/values/values.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/binauralnature.ap_ -m -J $T/gen --extra-packages "${PKGS#:}"
# The app's R.java is committed: check that every id in it is the one aapt assigned, then drop aapt's copy.
sed -n 's/.* int \([A-Za-z0-9_]*\) *= *\(0x[0-9a-fA-F]*\);.*/int \1=\2;/p' src/main/java/$APP/R.java |
  while read -r id; do grep -q "$id" $T/gen/$APP/R.java || { echo "R.java disagrees with aapt: $id" >&2; exit 1; }; done
rm $T/gen/$APP/R.java
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
