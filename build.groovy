// Run by gmavenplus in the initialize phase (see pom.xml). Three steps that Maven has no plugin for:
// 1. each AAR dependency's classes.jar goes on the class path in place of the AAR;
// 2. the sources to compile are src/main/java less the files listed in sources-excluded.txt;
// 3. Debian's aapt builds R and the resource package from src/main/AndroidManifest.xml, src/main/res and
//    the AARs' res/, and Robolectric is told where they are.
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def target = new File(project.build.directory)

// 1. AAR classes; each AAR is also kept (with its package and res/) for step 3
def aarDir = new File(target, 'aar-classes')
aarDir.mkdirs()
def aars = []
project.artifacts.each { a ->
    if (a.type == 'aar' && a.file.name.endsWith('.aar')) {
        aars << [key: "${a.groupId}:${a.artifactId}", id: "${a.groupId}-${a.artifactId}-${a.version}", aar: a.file]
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
// stubs/: the stand-ins for outside code and servers (see the README), less those named in
// sources-excluded.txt as stubs/<path>
def stubs = new File(target, 'included-stubs')
stubs.deleteDir()
def stubsRoot = new File(base, 'stubs')
if (stubsRoot.isDirectory()) {
    stubsRoot.eachFileRecurse { f ->
        def rel = stubsRoot.toPath().relativize(f.toPath()).toString()
        if (f.isFile() && !excluded.contains('stubs/' + rel)) {
            def out = new File(stubs, rel)
            out.parentFile.mkdirs()
            out.bytes = f.bytes
        }
    }
}
stubs.mkdirs()
project.addCompileSourceRoot(stubs.path)

// 3. Resources, linked as Gradle links a non-namespaced app: the app's res/ and every AAR's res/ in one
//    aapt run (app first, then each library before the libraries it depends on; the first definition
//    wins), with an R class for the app's package and one for each library package that has resources.
//    Each AAR's res/ is extracted once into target/aar-res/<artifact>/ and adapted there to what
//    Debian's aapt (aapt1) and the API 29 framework-res.apk it links against accept:
//    - <macro> (aapt2 only): each @macro/x reference is replaced by the macro's value, the macros dropped;
//    - <id name="x"/> becomes <item type="id" name="x"/>; <dimen>30%</dimen> becomes <item type="dimen">;
//    - <attr name="android:x" format="..."/> in a styleable loses the format (aapt1 reads it as a
//      redefinition of the framework attribute);
//    - "@id/x" in layouts and other XML files becomes "@+id/x" (aapt1 needs the id declared before use);
//    - resource directories qualified -v30 and up are left out: they name framework resources that
//      API 29 lacks (android:lStar, @android:color/system_*); the default variants serve instead;
//    - android:lStar in a styleable (core) becomes a local attr android_lStar, so the styleable keeps
//      its ColorStateListItem_android_lStar index; nothing compiled here can set android:lStar anyway.
def frameworkApi = 29
def prepVersion = '1'
def aarRes = new File(target, 'aar-res')
def adaptValues = { String t, Map macros ->
    t = t.replaceAll(/(?s)\s*<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
    t = t.replaceAll(/<id(\s+name=)/, '<item type="id"$1')
    t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>([^<]*%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
    t = t.replaceAll(/<attr\b[^>]*>/) { String tag ->
        tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag
    }
    t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
}
def libs = []
aars.each { lib ->
    def zip = new ZipFile(lib.aar)
    def pkg = (zip.getInputStream(zip.getEntry('AndroidManifest.xml')).getText('UTF-8') =~ /package="([^"]+)"/)[0][1]
    def rTxt = zip.getEntry('R.txt')
    def hasR = rTxt != null && rTxt.size > 0
    def resEntries = zip.entries().toList().findAll { it.name.startsWith('res/') && !it.directory }
    def dir = new File(aarRes, lib.id)
    def stamp = new File(dir, 'extracted')
    if (!resEntries.isEmpty() && !(stamp.exists() && stamp.text == prepVersion)) {
        dir.deleteDir()
        def texts = [:]
        resEntries.each { e ->
            def folder = e.name.split('/')[1]
            def v = (folder =~ /-v(\d+)$/)
            if (v.find() && (v.group(1) as int) > frameworkApi) {
                return
            }
            texts[e.name] = e.name.endsWith('.xml') ? zip.getInputStream(e).getText('UTF-8') : zip.getInputStream(e).bytes
        }
        def macros = [:]
        texts.each { name, t ->
            if (name.startsWith('res/values') && t instanceof String) {
                (t =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
            }
        }
        texts.each { name, t ->
            def out = new File(dir, name)
            out.parentFile.mkdirs()
            if (t instanceof String) {
                t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { m, n ->
                    if (!macros.containsKey(n)) {
                        throw new IllegalStateException("${lib.id}: ${name} uses undefined macro ${n}")
                    }
                    macros[n]
                }
                if (name.startsWith('res/values')) {
                    t = adaptValues(t, macros)
                } else {
                    t = t.replaceAll(/"@id\//, '"@+id/')
                }
                out.setText(t, 'UTF-8')
            } else {
                out.bytes = t
            }
        }
        stamp.text = prepVersion
    }
    zip.close()
    def pomFile = new File(lib.aar.path.replaceAll(/\.aar$/, '.pom'))
    def deps = []
    if (pomFile.exists()) {
        def kids = { node, String name -> node.childNodes.with { nl -> (0..<nl.length).collect { nl.item(it) } }.findAll { it.nodeName == name } }
        def pom = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pomFile).documentElement
        kids(pom, 'dependencies').each { ds ->
            kids(ds, 'dependency').each { d ->
                deps << "${kids(d, 'groupId')[0]?.textContent?.trim()}:${kids(d, 'artifactId')[0]?.textContent?.trim()}".toString()
            }
        }
    }
    libs << [key: lib.key.toString(), aar: lib.aar, pkg: pkg, hasR: hasR, deps: deps,
             res: resEntries.isEmpty() ? null : new File(dir, 'res')]
}
// each library before the libraries it depends on, so that it overrides them as in Gradle
def byKey = libs.collectEntries { [(it.key): it] }
def ordered = []
def seen = [] as Set
def visit
visit = { l ->
    if (seen.add(l.key)) {
        l.deps.each { d -> if (byKey[d]) visit(byKey[d]) }
        ordered << l
    }
}
libs.each { visit(it) }
ordered = ordered.reverse()

// the manifest's package is the application id that BuildConfig gives
def buildConfig = new File(srcRoot, 'com/torvodor/app/BuildConfig.java').text
def appId = (buildConfig =~ /APPLICATION_ID\s*=\s*"([^"]+)"/)[0][1]
def manifest = new File(target, 'AndroidManifest.xml')
// Robolectric instantiates every declared receiver and provider at start-up: the app's own ones whose
// class is not compiled yet (still named in sources-excluded.txt) are left out of the built manifest.
def compiled = { String name ->
    def rel = name.replace('.', '/')
    !name.startsWith('com.torvodor.') ||
            [included, stubs].any { root -> new File(root, rel + '.java').isFile() || new File(root, rel + '.kt').isFile() }
}
manifest.text = new File(base, 'src/main/AndroidManifest.xml').text.replace('${applicationId}', appId)
        .replaceAll(/(?s)\s*<(receiver|provider)\b[^>]*?android:name="([^"]+)"[^>]*?(\/>|>.*?<\/\1>)/) { all, kind, name, rest ->
            compiled(name) ? all : ''
        }
def genR = new File(project.properties['generated.r'])
genR.deleteDir()
genR.mkdirs()
def apk = new File(target, 'resources.ap_')
def assets = new File(base, 'src/main/assets')
def symbols = new File(target, 'r-symbols')
symbols.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', genR.path, '-M', manifest.path,
           '-S', new File(base, 'src/main/res').path]
ordered.findAll { it.res != null }.each { cmd += ['-S', it.res.path] }
cmd += ['-I', project.properties['framework.res'], '--extra-packages', 'com.facebook.stetho:com.torvodor.app',
        '--output-text-symbols', symbols.path, '-F', apk.path]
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
// An R class for each library package, as Gradle writes it: the names in the library's R.txt with
// the values the app's table gives them (aapt's --extra-packages would copy the whole app R into each).
def appSymbols = [:]
new File(symbols, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.matches()) {
        appSymbols["${m.group(2)} ${m.group(3)}".toString()] = [m.group(1), m.group(4)]
    }
}
def missing = []
ordered.findAll { it.hasR && it.pkg != appId }.groupBy { it.pkg }.each { pkg, group ->
    def types = new TreeMap<String, Map>()
    group.each { l ->
        def zip = new ZipFile(l.aar)
        zip.getInputStream(zip.getEntry('R.txt')).getText('UTF-8').eachLine { line ->
            def m = line =~ /^int(?:\[\])? (\w+) (\w+) /
            if (m.find()) {
                def key = "${m.group(1)} ${m.group(2)}".toString()
                def v = appSymbols[key]
                if (v == null) {
                    missing << "${pkg}.R.${m.group(1)}.${m.group(2)}"
                } else {
                    types.computeIfAbsent(m.group(1)) { new TreeMap() }[m.group(2)] = v
                }
            }
        }
        zip.close()
    }
    def sb = new StringBuilder("/* Written by build.groovy from the library's R.txt and the app's resource table. */\n")
    sb << "package ${pkg};\n\npublic final class R {\n    private R() {}\n"
    types.each { type, fields ->
        sb << "\n    public static final class ${type} {\n        private ${type}() {}\n"
        fields.each { name, v ->
            def value = v[0] == 'int[]' ? "new int[] ${v[1]}" : v[1]
            sb << "        public static final ${v[0]} ${name} = ${value};\n"
        }
        sb << "    }\n"
    }
    sb << "}\n"
    def out = new File(genR, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.setText(sb.toString(), 'UTF-8')
}
if (!missing.isEmpty()) {
    // names from the libraries' own build-time dependencies (older appcompat) or only in -v30+ folders
    log.info("${missing.size()} names in library R.txt files are not in the linked table and left out: ${missing}")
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
