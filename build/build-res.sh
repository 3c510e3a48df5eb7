# Stages the sources that build today (src/main/java and stubs/, less build/not-yet-built.txt),
# unpacks the AARs and runs Debian's aapt to make R and target/resources.ap_.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/aar-x
rm -rf $T/staged-java; mkdir -p $T/staged-java
for root in src/main/java stubs; do
  [ -d $root ] || continue
  (cd $root && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's#^\./##' | while read f; do
    grep -qxF "$root/$f" build/not-yet-built.txt || { mkdir -p "$T/staged-java/$(dirname "$f")"; cp "$root/$f" "$T/staged-java/$f"; }
  done
done
RES="-S src/main/res"; PK=""
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n; rm -rf $d; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then RES="$RES -S $d/res"; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml); PK="$PK:$p"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ ${PK:+--extra-packages ${PK#:}}
