# Fetches the androidx closure (Maven can't resolve it), unpacks it and links resources for Robolectric.
set -e
T=$PWD/target D=$PWD/target/android x=androidx c=$x.compose
a=($x.activity:activity{,-compose}:1.9.3 $x.annotation:annotation-experimental:1.4.1
$x.arch.core:core-runtime:2.2.0 $x.autofill:autofill:1.0.0
$c.animation:animation{,-core}-android:1.7.6 $c.foundation:foundation{,-layout}-android:1.7.6
$c.material:material-{icons-core,ripple}-android:1.7.6 $c.material3:material3-android:1.3.1
$c.runtime:runtime{,-saveable}-android:1.7.6 $c.ui:ui{,-geometry,-graphics,-test,-test-junit4,-text,-tooling-preview,-unit,-util}-android:1.7.6
$x.core:core{,-ktx}:1.13.1 $x.customview:customview-poolingcontainer:1.0.0 $x.emoji2:emoji2:1.3.0
$x.graphics:graphics-path:1.0.1 $x.interpolator:interpolator:1.0.0
$x.lifecycle:lifecycle-{livedata-core,process,runtime-android,runtime-compose-android,viewmodel-android,viewmodel-compose-android,viewmodel-savedstate}:2.8.7
$x.navigation:navigation-{common,compose,runtime}:2.8.5 $x.profileinstaller:profileinstaller:1.3.1
$x.savedstate:savedstate{,-ktx}:1.2.1 $x.startup:startup-runtime:1.1.1 $x.tracing:tracing:1.1.0
$x.versionedparcelable:versionedparcelable:1.1.1 $x.test:{annotation:1.0.1,core:1.5.0,monitor:1.8.0,runner:1.5.0}
$x.test.espresso:espresso-{core:3.5.0,idling-resource:3.7.0} $x.test.ext:junit:1.1.5
$x.test.services:storage:1.4.2 com.google.android.gms:play-services-{tasks:18.2.0,basement:18.4.0})
j=($x.annotation:annotation-jvm:1.8.1 $x.arch.core:core-common:2.2.0 $x.collection:collection-jvm:1.4.4
$x.concurrent:concurrent-futures:1.1.0 $x.lifecycle:lifecycle-common-jvm:2.8.7)
mkdir -p $D
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration><outputDirectory>lib</outputDirectory><artifactItems>'
for y in ${a[@]/%/:aar} ${j[@]/%/:jar}; do IFS=: read g i v t <<<$y
echo "<artifactItem><groupId>$g</groupId><artifactId>$i</artifactId><version>$v</version><type>$t</type></artifactItem>"; done
echo '</artifactItems></configuration></plugin></plugins></build></project>'; } >$D/pom.xml
mvn -B -q -f $D/pom.xml dependency:copy
cd $D; rm -rf x gen *.zip; mkdir x; p=; R=
for f in lib/*.jar; do unzip -qo $f -d $T/classes; done
for f in lib/*.aar; do n=x/$(basename $f .aar); unzip -qo $f -d $n
[ -f $n/classes.jar ] && unzip -qo $n/classes.jar -d $T/classes
p=$p:$(grep -o 'package="[^"]*"' $n/AndroidManifest.xml | cut -d'"' -f2)
if [ -d $n/res ]; then sed -i '/"android:lStar"/d' $n/res/values/values.xml 2>/dev/null || true
aapt2 compile --dir $n/res -o $n.zip; R="$R -R $n.zip"; fi; done
aapt2 compile --dir ../../src/main/res -o app.zip
aapt2 link -o $T/app.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest ../../src/main/AndroidManifest.xml \
--auto-add-overlay --java gen --extra-packages ${p#:} $R -R app.zip
javac -nowarn -d $T/classes $(find gen -name R.java)
mkdir -p $T/test-classes/com/android/tools
echo android_resource_apk=$T/app.ap_ >$T/test-classes/com/android/tools/test_config.properties
