#!/usr/bin/env bash
# generate-sources step: AAR classes and resources, the staged source tree and aapt's R classes.
# Sources come in as they compile: every file under src/main/java that build/not-yet-built.txt
# does not list is linked into target/java-in (Java) or target/kotlin-in (Kotlin).
set -e
T=target
bash stubs/native/build.sh   # plain stand-ins of the native libraries, in target/native
mkdir -p $T/classes $T/aar-res $T/aar-jars $T/test-classes/com/android/tools
S=""; PKGS=""
for a in $T/aars/*.aar; do
  n=$(basename $a .aar)
  if [ ! -f $T/aar-jars/$n.jar ]; then
    unzip -p $a classes.jar > $T/aar-jars/$n.jar
    case $n in refresh-layout-kernel-*|ucrop-*)   # built against the old support library: rewrite its names to AndroidX
      rm -rf $T/jetify; mkdir -p $T/jetify; unzip -qo $T/aar-jars/$n.jar -d $T/jetify; python3 build/jetify.py $T/jetify
      (cd $T/jetify && jar cf ../aar-jars/$n.jar .);;
    esac
    unzip -qo $T/aar-jars/$n.jar -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]
    unzip -qo $T/aar-jars/$n.jar 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true   # Kotlin finds top-level functions through these
    for l in $(unzip -Z1 $a 'libs/*.jar' 2>/dev/null); do unzip -p $a $l > $T/aar-jars/$n-$(basename $l); unzip -qo $T/aar-jars/$n-$(basename $l) -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]; done
  fi
  if unzip -l $a 'res/*' >/dev/null 2>&1; then
    if [ ! -d $T/aar-res/$n ]; then
      unzip -qo $a 'res/*' AndroidManifest.xml -d $T/aar-res/$n
      find $T/aar-res/$n -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi build/fixres.pl
      case $n in ucrop-*) sed -i 's/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/g' $T/aar-res/$n/res/layout/*.xml;; esac
    fi
    # exoplayer-ui and media3-ui define the same enum attributes (same values), which aapt 1 refuses twice:
    # keep media3-ui's (also in a target/ extracted before media3-ui's resources came in)
    case $n in exoplayer-ui-*) perl -0pi -e 's{\s*<attr [^>/]*>.*?</attr>}{}gs' $T/aar-res/$n/res/values/values.xml;; esac
    # media3-ui first: its exo_player_view and exo_player_control_view (same names as exoplayer-ui's) are the
    # ones its PlayerView, which the app uses, inflates
    case $n in media3-ui-*) S="-S $T/aar-res/$n/res $S";; *) S="$S -S $T/aar-res/$n/res";; esac
  fi
  [ -f $T/aar-res/$n/AndroidManifest.xml ] || unzip -qo $a AndroidManifest.xml -d $T/aar-res/$n
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-res/$n/AndroidManifest.xml | head -1); PKGS="$PKGS:$p"
done
rm -rf $T/java-in $T/kotlin-in $T/r; mkdir -p $T/java-in $T/kotlin-in $T/r
grep -v '^\s*\(#\|$\)' build/not-yet-built.txt | sed 's/\s.*//' | sort > $T/excluded.txt
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) | comm -23 - $T/excluded.txt |
while read f; do
  case $f in *.kt) d=$T/kotlin-in;; *) d=$T/java-in;; esac
  mkdir -p $d/$(dirname $f); ln -s $PWD/src/main/java/$f $d/$f
done
APP_PKGS="com.lxj.xpopup:com.permission:com.alvaza.pkt:com.pelvovik:com.dalrivio.camera:com.dalrivio.common:com.dalrivio.lite:com.dalrivio.music:com.dalrivio.publik:com.dalrivio.helper:com.sr.uisdk:io.galnevia.okhttp.profiler"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S ${RES:-src/main/res} $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r --extra-packages "$APP_PKGS${PKGS}" -A src/main/assets -F $T/resources.ap_
python3 build/rfix.py $T/r   # android:lStar, which aapt 1's framework lacks
# javac inlines R's ids and recompiles only changed sources: when the ids change, drop the classes built from the
# staged sources so that they are all compiled again against the new R.
sum=$(cat $T/r/org/prirelio/sjcam/zone/R.java | md5sum)
if [ -f $T/r.md5 ] && [ "$(cat $T/r.md5)" != "$sum" ]; then
  (cd $T/java-in && find . -name '*.java' | sed 's|^\./||; s|\.java$||') | while read c; do rm -f $T/classes/$c.class $T/classes/$c\$*.class; done
  find $T/test-classes -name '*.class' -delete 2>/dev/null || true   # the tests inline R's ids too
fi
echo "$sum" > $T/r.md5
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=org.prirelio.sjcam.zone
EOP
