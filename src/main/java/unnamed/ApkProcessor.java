/*
 * Reads every top-level classesN.dex of an APK and counts the invoke instructions that reach the
 * methods listed in CATEGORIES, splitting them into calls still made and calls already sent to the
 * generated class. With fix set, calls in the marked categories are rewritten before the count. A
 * backup of the input is kept, the generated class is added to classes.dex, the other entries are
 * copied without the old v1 signature files, and the result is signed to
 * sdcardDir/<pkg>-fixed.apk. Results go out through MainActivity's static fields and apkPath, and
 * cancel can stop a run between classes.
 */
package unnamed;

import android.util.Log;

import com.android.apksig.ApkSigner;
import com.xeudoxus.privacy.blocker.MainActivity;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.jf.dexlib2.AccessFlags;
import org.jf.dexlib2.DexFileFactory;
import org.jf.dexlib2.Opcode;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.ReferenceType;
import org.jf.dexlib2.dexbacked.DexBackedDexFile;
import org.jf.dexlib2.iface.Annotation;
import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.iface.Method;
import org.jf.dexlib2.iface.MethodImplementation;
import org.jf.dexlib2.iface.MethodParameter;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.iface.instruction.ReferenceInstruction;
import org.jf.dexlib2.iface.instruction.formats.Instruction35c;
import org.jf.dexlib2.iface.instruction.formats.Instruction3rc;
import org.jf.dexlib2.iface.reference.MethodReference;
import org.jf.dexlib2.immutable.ImmutableClassDef;
import org.jf.dexlib2.immutable.ImmutableDexFile;
import org.jf.dexlib2.immutable.ImmutableMethod;
import org.jf.dexlib2.immutable.ImmutableMethodImplementation;
import org.jf.dexlib2.immutable.ImmutableMethodParameter;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction10x;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction11n;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction11x;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction21c;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction21s;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction35c;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction3rc;
import org.jf.dexlib2.immutable.reference.ImmutableMethodReference;
import org.jf.dexlib2.immutable.reference.ImmutableStringReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Scans an APK's dex files for calls that read private data, counted per category of R.array.sca,
 * and fixes an APK: the chosen categories' calls become calls of a generated class that returns
 * nothing, and the repackaged APK is signed.
 */
public final class ApkProcessor {
	/**
	 * A relative directory added after MainActivity.sdcardDir to form the backup path.
	 */
	public static char[] backupDir = "/AppBackups/".toCharArray();
	/** The last fixed APK; null until a fix succeeds. */
	public static char[] apkPath;
	/**
	 * Checked before the start and before each class; a run that sees it set returns null and
	 * writes no results.
	 */
	public static volatile boolean cancel;
	/** Where the signing key and certificate are kept. */
	public static File keyDir;
	/**
	 * Type descriptor of the generated class. If an input dex already holds it, the APK was fixed
	 * before; it is dropped and then rebuilt from the calls that still refer to it.
	 */
	static final String REDIRECT = "Lfixed/Redirect;";
	/** Per category of R.array.sca: the class whose calls are counted, then its method names. */
	static final String[][] CATEGORIES = {
			{ "Landroid/telephony/TelephonyManager;", "getDeviceId", "getImei", "getSubscriberId", "getSimSerialNumber" },
			{ "Landroid/telephony/TelephonyManager;", "getLine1Number" },
			{ "Landroid/location/LocationManager;", "getLastKnownLocation", "requestLocationUpdates" },
			{ "Landroid/accounts/AccountManager;", "getAccounts", "getAccountsByType" },
			{ "Landroid/content/pm/PackageManager;", "getInstalledPackages", "getInstalledApplications" },
			{ "Landroid/provider/Settings$Secure;", "getString" } };

	/**
	 * Counts (and with fix true rewrites) the calls of the APK. Fills MainActivity.foundCounts
	 * with the found counts, MainActivity.fixedCounts with the fixed ones and foundCategories with
	 * the number of categories found. Null when cancelled, false on failure.
	 */
	public static Boolean processApk(String apk, Boolean fix, int[] marks, String pkg) {
		if (cancel) return null;
		// Cleared first, so a fix that fails or is cancelled leaves apkPath null rather than
		// pointing to an earlier output.
		if (fix) apkPath = null;
		try (ZipFile zip = new ZipFile(apk)) {
			// TreeMap keeps the dex files in name order, so with the same input the classes, and
			// the order of redirected methods, come out the same on every run.
			Map<String, DexBackedDexFile> dexFiles = new TreeMap<String, DexBackedDexFile>();
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
				ZipEntry entry = e.nextElement();
				if (entry.getName().matches("classes\\d*\\.dex")) {
					try (InputStream in = zip.getInputStream(entry)) {
						dexFiles.put(entry.getName(), new DexBackedDexFile(Opcodes.getDefault(), FileUtils.readBytes(in)));
					}
				}
			}
			// Without a primary dex there is nothing to add the generated class to, so the UI
			// handler gets message 102 and the run fails.
			if (!dexFiles.containsKey("classes.dex")) {
				MainActivity.uiHandler.sendEmptyMessage(102);
				return false;
			}
			int[] found = new int[CATEGORIES.length];
			int[] fixed = new int[CATEGORIES.length];
			Map<String, List<ClassDef>> classes = new TreeMap<String, List<ClassDef>>();
			Set<MethodReference> redirects = new LinkedHashSet<MethodReference>();
			// Stays true unless some dex already holds the generated class.
			boolean original = true;
			for (Map.Entry<String, DexBackedDexFile> dex : dexFiles.entrySet()) {
				List<ClassDef> list = new ArrayList<ClassDef>();
				for (ClassDef classDef : dex.getValue().getClasses()) {
					if (cancel) return null;
					if (classDef.getType().equals(REDIRECT)) {
						original = false;
					} else {
						// When only counting, classes go through unchanged; when fixing, rewrite
						// returns the same ClassDef object if nothing in it changed.
						list.add(fix ? rewrite(classDef, marks, redirects) : classDef);
					}
				}
				classes.put(dex.getKey(), list);
			}
			// The count runs after the rewrite, so calls redirected in this run count as fixed and
			// not found. Example: two getDeviceId calls with category 0 marked give found[0]=0 and
			// fixed[0]=2.
			for (List<ClassDef> list : classes.values()) count(list, found, fixed);
			MainActivity.foundCounts = join(found);
			MainActivity.fixedCounts = join(fixed);
			// Counts categories with at least one call still present: found {3,0,1,0,0,0} gives
			// foundCounts "3,0,1,0,0,0" and foundCategories 2.
			MainActivity.foundCategories = 0;
			for (int n : found) {
				if (n > 0) MainActivity.foundCategories++;
			}
			if (!fix) return true;

			String backup = MainActivity.sdcardDir + new String(backupDir) + FileUtils.getFileName(apk);
			// An APK that was already fixed never replaces an existing backup, so the backup stays
			// the first input seen, from before any fix.
			if (original || !FileUtils.isExistingFile(backup)) FileUtils.copyFile(apk, backup);
			// One generated class holds the stubs for calls from every dex file, and it is added
			// after all rewriting so that redirects is complete.
			classes.get("classes.dex").add(redirectClass(redirects));
			File unsigned = File.createTempFile("fix", ".apk");
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(unsigned))) {
				for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
					ZipEntry entry = e.nextElement();
					String name = entry.getName();
					// Old v1 signature and manifest files are dropped because the rewritten
					// content would no longer match them; sign adds new ones.
					if (name.startsWith("META-INF/") && name.matches(".*\\.(SF|RSA|DSA|EC|MF)")) continue;
					byte[] data;
					// Every dex entry is written again from the class lists, including dex files
					// where nothing changed.
					if (classes.containsKey(name)) {
						File dex = File.createTempFile("classes", ".dex");
						DexFileFactory.writeDexFile(dex.getPath(), new ImmutableDexFile(dexFiles.get(name).getOpcodes(), classes.get(name)));
						data = Files.readAllBytes(dex.toPath());
						dex.delete();
					} else {
						try (InputStream in = zip.getInputStream(entry)) {
							data = FileUtils.readBytes(in);
						}
					}
					// A new entry lets the stream work out the sizes for deflated data. A STORED
					// entry must have its size and CRC set before putNextEntry, so these are taken
					// from the bytes about to be written.
					ZipEntry copy = new ZipEntry(name);
					if (entry.getMethod() == ZipEntry.STORED) {
						CRC32 crc = new CRC32();
						crc.update(data);
						copy.setMethod(ZipEntry.STORED);
						copy.setSize(data.length);
						copy.setCompressedSize(data.length);
						copy.setCrc(crc.getValue());
					}
					out.putNextEntry(copy);
					out.write(data);
					out.closeEntry();
				}
			}
			// With pkg null the output is named app-fixed.apk.
			String target = MainActivity.sdcardDir + "/" + (pkg == null ? "app" : pkg) + "-fixed.apk";
			sign(unsigned, new File(target));
			unsigned.delete();
			// Set only once signing has returned, so a non-null apkPath always names a signed
			// output.
			apkPath = target.toCharArray();
			return true;
		} catch (Exception e) {
			Log.e(MainActivity.logTag, "Processing " + apk + " failed", e);
			return false;
		}
	}

	/**
	 * Comma-separated counts with no spaces: {1,0,2} gives "1,0,2".
	 */
	private static StringBuilder join(int[] counts) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < counts.length; i++) text.append(i == 0 ? "" : ",").append(counts[i]);
		return text;
	}

	/** The category whose call this is, or -1; a redirected call is known by its name. */
	static int category(MethodReference method, boolean redirected) {
		for (int i = 0; i < CATEGORIES.length; i++) {
			if (redirected || method.getDefiningClass().equals(CATEGORIES[i][0])) {
				for (int j = 1; j < CATEGORIES[i].length; j++) {
					if (CATEGORIES[i][j].equals(method.getName())) return i;
				}
			}
		}
		return -1;
	}

	private static MethodReference methodOf(Instruction instruction) {
		// Only instructions whose opcode refers to a method, the invoke family, give a reference;
		// all others give null and are skipped by the callers.
		if (instruction.getOpcode().referenceType != ReferenceType.METHOD) return null;
		return (MethodReference) ((ReferenceInstruction) instruction).getReference();
	}

	private static void count(List<ClassDef> classes, int[] found, int[] fixed) {
		for (ClassDef classDef : classes) {
			for (Method method : classDef.getMethods()) {
				// Abstract and native methods have no implementation and hold no calls.
				if (method.getImplementation() == null) continue;
				for (Instruction instruction : method.getImplementation().getInstructions()) {
					MethodReference called = methodOf(instruction);
					if (called == null) continue;
					boolean redirected = called.getDefiningClass().equals(REDIRECT);
					int category = category(called, redirected);
					if (category != -1) (redirected ? fixed : found)[category]++;
				}
			}
		}
	}

	/** Turns each call of a marked category into invoke-static of the generated class, same registers. */
	private static ClassDef rewrite(ClassDef classDef, int[] marks, Set<MethodReference> redirects) {
		boolean changed = false;
		List<Method> methods = new ArrayList<Method>();
		for (Method method : classDef.getMethods()) {
			MethodImplementation code = method.getImplementation();
			if (code != null) {
				List<Instruction> instructions = new ArrayList<Instruction>();
				boolean methodChanged = false;
				for (Instruction instruction : code.getInstructions()) {
					MethodReference called = methodOf(instruction);
					Opcode opcode = instruction.getOpcode();
					boolean isStatic = opcode == Opcode.INVOKE_STATIC || opcode == Opcode.INVOKE_STATIC_RANGE;
					if (called != null && (isStatic || opcode == Opcode.INVOKE_VIRTUAL || opcode == Opcode.INVOKE_INTERFACE
							|| opcode == Opcode.INVOKE_VIRTUAL_RANGE || opcode == Opcode.INVOKE_INTERFACE_RANGE)) {
						int category = category(called, false);
						if (category != -1 && marks != null && category < marks.length && marks[category] == 1) {
							List<String> parameters = new ArrayList<String>();
							// The receiver has to come first, because it sits in the first
							// register of the unchanged register list.
							if (!isStatic) parameters.add(called.getDefiningClass());
							for (CharSequence type : called.getParameterTypes()) parameters.add(type.toString());
							called = new ImmutableMethodReference(REDIRECT, called.getName(), parameters, called.getReturnType());
							// The 35c form stays 35c and the 3rc form stays 3rc, so every
							// instruction keeps its size and the code offsets used by try blocks
							// and debug items still hold.
							if (instruction instanceof Instruction35c) {
								Instruction35c invoke = (Instruction35c) instruction;
								instruction = new ImmutableInstruction35c(Opcode.INVOKE_STATIC, invoke.getRegisterCount(), invoke.getRegisterC(),
										invoke.getRegisterD(), invoke.getRegisterE(), invoke.getRegisterF(), invoke.getRegisterG(), called);
							} else {
								Instruction3rc invoke = (Instruction3rc) instruction;
								instruction = new ImmutableInstruction3rc(Opcode.INVOKE_STATIC_RANGE, invoke.getStartRegister(),
										invoke.getRegisterCount(), called);
							}
							methodChanged = true;
						}
					}
					// Collects both the calls just rewritten and the ones redirected by an earlier
					// fix, so the rebuilt generated class still has a stub for each of them; the
					// set drops repeated signatures.
					if (called != null && called.getDefiningClass().equals(REDIRECT)) redirects.add(ImmutableMethodReference.of(called));
					instructions.add(instruction);
				}
				if (methodChanged) {
					code = new ImmutableMethodImplementation(code.getRegisterCount(), instructions, code.getTryBlocks(), code.getDebugItems());
					changed = true;
				}
			}
			// Each method is rebuilt, but the new list is used only when at least one method
			// changed.
			methods.add(new ImmutableMethod(method.getDefiningClass(), method.getName(), method.getParameters(), method.getReturnType(),
					method.getAccessFlags(), method.getAnnotations(), method.getHiddenApiRestrictions(), code));
		}
		if (!changed) return classDef;
		return new ImmutableClassDef(classDef.getType(), classDef.getAccessFlags(), classDef.getSuperclass(), classDef.getInterfaces(),
				classDef.getSourceFile(), classDef.getAnnotations(), classDef.getFields(), methods);
	}

	/** The generated class: one static method per redirected call, returning null, 0, false or "". */
	private static ClassDef redirectClass(Set<MethodReference> redirects) {
		List<Method> methods = new ArrayList<Method>();
		for (MethodReference reference : redirects) {
			List<MethodParameter> parameters = new ArrayList<MethodParameter>();
			int registers = 2;
			for (CharSequence type : reference.getParameterTypes()) {
				parameters.add(new ImmutableMethodParameter(type.toString(), (Set<? extends Annotation>) null, null));
				registers += type.charAt(0) == 'J' || type.charAt(0) == 'D' ? 2 : 1;
			}
			String returnType = reference.getReturnType();
			List<Instruction> code = new ArrayList<Instruction>();
			switch (returnType.charAt(0)) {
				case 'V':
					code.add(new ImmutableInstruction10x(Opcode.RETURN_VOID));
					break;
				case 'J':
				case 'D':
					code.add(new ImmutableInstruction21s(Opcode.CONST_WIDE_16, 0, 0));
					code.add(new ImmutableInstruction11x(Opcode.RETURN_WIDE, 0));
					break;
				case 'L':
				case '[':
					// A String result becomes the empty string; any other object or array result
					// is null, loaded as constant 0.
					code.add(returnType.equals("Ljava/lang/String;")
							? new ImmutableInstruction21c(Opcode.CONST_STRING, 0, new ImmutableStringReference(""))
							: new ImmutableInstruction11n(Opcode.CONST_4, 0, 0));
					code.add(new ImmutableInstruction11x(Opcode.RETURN_OBJECT, 0));
					break;
				default:
					// Every other primitive result (int, boolean, char and so on) is 0.
					code.add(new ImmutableInstruction11n(Opcode.CONST_4, 0, 0));
					code.add(new ImmutableInstruction11x(Opcode.RETURN, 0));
			}
			methods.add(new ImmutableMethod(REDIRECT, reference.getName(), parameters, returnType,
					AccessFlags.PUBLIC.getValue() | AccessFlags.STATIC.getValue(), null, null,
					new ImmutableMethodImplementation(registers, code, null, null)));
		}
		return new ImmutableClassDef(REDIRECT, AccessFlags.PUBLIC.getValue() | AccessFlags.FINAL.getValue(), "Ljava/lang/Object;",
				null, null, null, null, methods);
	}

	/** Signs with v1 and v2 schemes, with a key and self-signed certificate made once and kept in keyDir. */
	private static void sign(File unsigned, File signed) throws Exception {
		File keyFile = new File(keyDir, "fix.key");
		File certFile = new File(keyDir, "fix.crt");
		if (!keyFile.isFile() || !certFile.isFile()) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair pair = generator.generateKeyPair();
			X500Name name = new X500Name("CN=App Fixer");
			long now = System.currentTimeMillis();
			// The serial number is the current time in milliseconds. The certificate is valid from
			// one day (86400000 ms) before now to 30 × 365 days after.
			X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
					BigInteger.valueOf(now), new Date(now - 86400000L), new Date(now + 30L * 365 * 86400000L), name, pair.getPublic())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
			// The private key is stored in its PKCS#8 encoding and the certificate in DER form,
			// which are the forms read back below.
			Files.write(keyFile.toPath(), pair.getPrivate().getEncoded());
			Files.write(certFile.toPath(), cert.getEncoded());
		}
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(keyFile.toPath())));
		X509Certificate cert;
		try (InputStream in = Files.newInputStream(certFile.toPath())) {
			cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		// "CERT" is the signer name apksig uses for the v1 signature files in META-INF.
		ApkSigner.SignerConfig config = new ApkSigner.SignerConfig.Builder("CERT", key, Collections.singletonList(cert)).build();
		new ApkSigner.Builder(Collections.singletonList(config)).setInputApk(unsigned).setOutputApk(signed)
				.setV1SigningEnabled(true).setV2SigningEnabled(true).build().sign();
	}
}
