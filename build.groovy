// Run by gmavenplus in the initialize phase (see pom.xml). Three steps that Maven has no plugin for:
// 1. each AAR dependency's classes.jar goes on the class path in place of the AAR;
// 2. the sources to compile are src/main/java less the files listed in sources-excluded.txt;
// 3. Debian's aapt builds R and the resource package from src/main/AndroidManifest.xml and src/main/res,
//    and Robolectric is told where they are.
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def target = new File(project.build.directory)

// 1. AAR classes
def aarDir = new File(target, 'aar-classes')
aarDir.mkdirs()
project.artifacts.each { a ->
    if (a.type == 'aar' && a.file.name.endsWith('.aar')) {
        def jar = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}.jar")
        if (!jar.exists()) {
            def zip = new ZipFile(a.file)
            def entry = zip.getEntry('classes.jar')
            if (entry != null) {
                jar.bytes = zip.getInputStream(entry).bytes
            } else {
                new ZipOutputStream(new FileOutputStream(jar)).close()
            }
            zip.close()
        }
        a.file = jar
        a.artifactHandler.addedToClasspath = true
    }
}

// 2. Sources: every first-commit file is compiled unless sources-excluded.txt names it
def srcRoot = new File(base, 'src/main/java')
def excluded = new File(base, 'sources-excluded.txt').readLines()
        .collect { it.trim() }.findAll { it && !it.startsWith('#') } as Set
def included = new File(project.properties['included.sources'])
included.deleteDir()
srcRoot.eachFileRecurse { f ->
    if (f.isFile()) {
        def rel = srcRoot.toPath().relativize(f.toPath()).toString()
        if (!excluded.contains(rel)) {
            def out = new File(included, rel)
            out.parentFile.mkdirs()
            out.bytes = f.bytes
        }
    }
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(included.path)

// 3. Resources: the manifest's package is the application id that BuildConfig gives
def buildConfig = new File(srcRoot, 'com/torvodor/app/BuildConfig.java').text
def appId = (buildConfig =~ /APPLICATION_ID\s*=\s*"([^"]+)"/)[0][1]
def manifest = new File(target, 'AndroidManifest.xml')
manifest.text = new File(base, 'src/main/AndroidManifest.xml').text.replace('${applicationId}', appId)
def genR = new File(project.properties['generated.r'])
genR.mkdirs()
def apk = new File(target, 'resources.ap_')
def assets = new File(base, 'src/main/assets')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', genR.path, '-M', manifest.path,
           '-S', new File(base, 'src/main/res').path, '-I', project.properties['framework.res'],
           '--extra-packages', 'com.facebook.stetho', '-F', apk.path]
if (assets.isDirectory()) {
    cmd += ['-A', assets.path]
}
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) {
    throw new IllegalStateException('aapt failed:\n' + err)
}
project.addCompileSourceRoot(genR.path)

def testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_merged_manifest=${manifest.path}
android_merged_resources=${new File(base, 'src/main/res').path}
android_merged_assets=${assets.path}
android_resource_apk=${apk.path}
android_custom_package=${appId}
"""
