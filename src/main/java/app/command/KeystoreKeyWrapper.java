/*
 * Keeps a symmetric secret key wrapped by an asymmetric key pair held in a KeyStore, whose type,
 * aliases and algorithm names are built at run time by TextCipher.decode calls. generateKey makes
 * a fresh 128-bit key. encodeKey first makes sure a key pair entry exists, creating one with a
 * one-year KeyPairGeneratorSpec when the alias is absent or its entry cannot be read. It then has
 * encryptKeyWithAlias encrypt the key bytes with the entry's certificate public key. decodeKey
 * passes such bytes to decryptKeyWithAlias, which decrypts them with the entry's private key and
 * rebuilds a SecretKeySpec, so it relies on the pair that encodeKey set up. Each method turns
 * exceptions into a null result instead of throwing.
 */
package app.command;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import androidx.appcompat.widget.u1;

import util.TextCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * generateKey, encodeKey, decodeKey and isAvailable override SecretKeyStore, which also supplies
 * the appContext and keyStored members used below.
 */
public class KeystoreKeyWrapper extends SecretKeyStore {
	private final String keyAlias;

	public KeystoreKeyWrapper() {
		// check * 3 % check is 0 for any nonzero check, so the empty string is passed on; a zero
		// check would make the remainder throw ArithmeticException.
		int check = u1.a();
		keyAlias = u1.b(check * 3 % check == 0 ? ""
				: TextCipher.decode(41, ""), 5);
	}

	/**
	 * Loads the keystore, fetches the private key entry under keyAlias, runs the stored bytes
	 * through a decrypting Cipher and wraps the plaintext as a SecretKeySpec. It returns null if
	 * the plaintext is empty or any step throws, including a missing alias, whose null entry makes
	 * getPrivateKey throw, or an entry of another type, which fails the cast.
	 */
	private SecretKey decryptKeyWithAlias(String keyAlias, byte[] encodedKey) {
		try {
			int typeCode;
			int typeCheck;
			// Integer.parseInt("0") is 0, so the else branch runs and typeCode is 208; the same
			// test picks the else branch at every such check in this class.
			if (Integer.parseInt("0") != 0) {
				typeCode = 1;
				typeCheck = 1;
			} else {
				typeCode = 208;
				typeCheck = TextCipher.key();
			}
			// Same nonzero-check pattern as the constructor: the second argument is the empty
			// string whenever typeCheck is nonzero.
			String keyStoreType = TextCipher.decode(typeCode, typeCheck * 3 % typeCheck != 0 ? TextCipher.decode(98, "") : "");
			int step;
			String flag;
			KeyStore keyStore;
			if (Integer.parseInt("0") != 0) {
				step = 12;
				flag = "0";
				keyStore = null;
			} else {
				keyStore = KeyStore.getInstance(keyStoreType);
				// load(null) must come before getEntry, since a KeyStore that has not been loaded
				// throws when queried.
				keyStore.load(null);
				flag = "0";
				step = 11;
			}
			KeyStore.Entry entry;
			// step is 11 here, so the entry is read and step is reset to 0; the next block then
			// adds 7, making step 7.
			if (step != 0) {
				entry = keyStore.getEntry(keyAlias, null);
				flag = "0";
				step = 0;
			} else {
				step += 10;
				entry = null;
			}
			KeyStore.PrivateKeyEntry entryPrivate;
			int transformationCode;
			if (Integer.parseInt(flag) != 0) {
				step += 4;
				entryPrivate = null;
				transformationCode = 0;
			} else {
				entryPrivate = (KeyStore.PrivateKeyEntry) entry;
				step += 7;
				transformationCode = 82;
			}
			int transformationCheck;
			// step is 7, so transformationCode becomes 82 + 3 = 85.
			if (step != 0) {
				transformationCode += 3;
				transformationCheck = TextCipher.key();
			} else {
				transformationCheck = 1;
				transformationCode = 1;
			}
			String transformations = TextCipher.decode(transformationCode,
					transformationCheck * 5 % transformationCheck == 0 ? ""
					: u1.b("", 82));
			Cipher c;
			if (Integer.parseInt("0") != 0) {
				c = null;
			} else {
				c = Cipher.getInstance(transformations);
				// Decrypts with the private key of the pair whose certificate public key
				// encryptKeyWithAlias uses for encryption.
				c.init(Cipher.DECRYPT_MODE, entryPrivate.getPrivateKey());
			}
			// Reads byte by byte into a list because the plaintext length is not known in advance;
			// read returns -1 only after the cipher's final block has been processed.
			CipherInputStream cipherIS = new CipherInputStream(new ByteArrayInputStream(encodedKey), c);
			ArrayList<Byte> pointerArrayBytesDecrypted = new ArrayList<>();
			int nextCharacter;
			while ((nextCharacter = cipherIS.read()) != -1) {
				pointerArrayBytesDecrypted.add((byte)nextCharacter);
			}
			cipherIS.close();
			// An empty plaintext yields null rather than a zero-length key, which the
			// SecretKeySpec constructor would reject.
			if (pointerArrayBytesDecrypted.size() != 0) {
				byte[] arrayBytesDecrypted = new byte[pointerArrayBytesDecrypted.size()];
				for (int i = 0; i < arrayBytesDecrypted.length; i++) {
					arrayBytesDecrypted[i] = pointerArrayBytesDecrypted.get(i);
				}
				int algorithmCheck;
				return new SecretKeySpec(arrayBytesDecrypted,
						TextCipher.decode(637,
						(algorithmCheck = TextCipher.key()) * 5 % algorithmCheck != 0 ? TextCipher.decode(1, "")
						: ""));
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Encrypts secretKey.getEncoded() with the public key from the certificate of the private key
	 * entry under keyAlias and returns the ciphertext. It returns null if the entry is missing or
	 * of another type, or if any cipher step throws.
	 */
	private byte[] encryptKeyWithAlias(String keyAlias, SecretKey secretKey) {
		try {
			String streamFlag = "0";
			int typeCode;
			int typeCheck;
			if (Integer.parseInt("0") != 0) {
				typeCode = 1;
				typeCheck = 1;
			} else {
				typeCode = 129;
				typeCheck = TextCipher.key();
			}
			String keyStoreType = TextCipher.decode(typeCode, typeCheck * 3 % typeCheck != 0 ? TextCipher.decode(126, "") : "");
			int parsed = Integer.parseInt("0");
			String emptyFlag = "0";
			int step;
			String entryFlag;
			KeyStore keyStore;
			if (parsed != 0) {
				step = 11;
				entryFlag = "0";
				keyStore = null;
			} else {
				keyStore = KeyStore.getInstance(keyStoreType);
				keyStore.load(null);
				entryFlag = "0";
				step = 13;
			}
			// streamStep keeps its value 14 because the branch that changes it is not taken, so
			// the output buffer below is created.
			int streamStep = 14;
			KeyStore.Entry entry;
			int entryStep;
			// step is 13, so the entry is read and entryStep starts at 0; the else branch of the
			// next test adds 10 to it.
			if (step != 0) {
				entry = keyStore.getEntry(keyAlias, null);
				entryStep = 0;
				entryFlag = "0";
			} else {
				entryStep = step + 14;
				entry = null;
			}
			int transformationSeed;
			KeyStore.PrivateKeyEntry entryPrivate;
			if (Integer.parseInt(entryFlag) != 0) {
				entryStep += 5;
				transformationSeed = 256;
				entryPrivate = null;
			} else {
				entryPrivate = (KeyStore.PrivateKeyEntry) entry;
				entryStep += 10;
				// With integer division, 919 / 245 gives 3 (3.75 truncated), which becomes
				// transformationCode below.
				transformationSeed = 919;
			}
			int transformationCode;
			int transformationCheck;
			if (entryStep != 0) {
				transformationCode = transformationSeed / 245;
				transformationCheck = TextCipher.key();
			} else {
				transformationCode = 1;
				transformationCheck = 1;
			}
			String transformations = TextCipher.decode(transformationCode, transformationCheck * 2 % transformationCheck == 0 ? "" : TextCipher.decode(35, ""));
			Cipher c;
			if (Integer.parseInt("0") != 0) {
				streamStep = 4;
				emptyFlag = "0";
				c = null;
			} else {
				c = Cipher.getInstance(transformations);
				// Encryption needs only the public key, so it is taken from the entry's
				// certificate rather than the private key.
				c.init(Cipher.ENCRYPT_MODE, entryPrivate.getCertificate().getPublicKey());
			}
			ByteArrayOutputStream pointerArrayCipherBytes;
			if (streamStep != 0) {
				pointerArrayCipherBytes = new ByteArrayOutputStream();
			} else {
				pointerArrayCipherBytes = null;
				streamFlag = emptyFlag;
			}
			CipherOutputStream pointerCipherOS;
			// streamFlag is still "0", so the CipherOutputStream wraps the byte buffer created
			// above.
			if (Integer.parseInt(streamFlag) != 0) {
				pointerCipherOS = null;
				pointerArrayCipherBytes = null;
			} else {
				pointerCipherOS = new CipherOutputStream(pointerArrayCipherBytes, c);
			}
			pointerCipherOS.write(secretKey.getEncoded());
			// close() calls doFinal on the cipher and writes its last output, so the ciphertext is
			// complete only after it; calling toByteArray before close could return partial or
			// empty bytes.
			pointerCipherOS.close();
			return pointerArrayCipherBytes.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Creates a new 128-bit symmetric key with a KeyGenerator and a SecureRandom, both looked up
	 * by names computed at run time; returns null if a lookup or init throws.
	 */
	@Override
	protected SecretKey generateKey() {
		String randomFlag = "0";
		try {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			int loadStep;
			if (Integer.parseInt("0") != 0) {
				loadStep = 6;
			} else {
				keyStore.load(null, null);
				loadStep = 8;
			}
			int randomCheck = 1;
			int algorithmCheck;
			int algorithmFactor;
			int algorithmModulus;
			if (loadStep != 0) {
				algorithmCheck = u1.a();
				algorithmFactor = 3;
				algorithmModulus = algorithmCheck;
			} else {
				algorithmCheck = 1;
				algorithmModulus = 1;
				algorithmFactor = 1;
			}
			String algorithm;
			// algorithmCheck * 3 % algorithmCheck is 0 for nonzero values, so algorithm starts as
			// the empty string before the next branch transforms it.
			if (algorithmCheck * algorithmFactor % algorithmModulus != 0) {
				algorithm = TextCipher.decode(59, "");
			} else {
				algorithm = "";
			}
			int generatorStep;
			if (Integer.parseInt("0") != 0) {
				generatorStep = 12;
			} else {
				algorithm = u1.b(algorithm, 57);
				generatorStep = 14;
			}
			KeyGenerator keyGen;
			if (generatorStep != 0) {
				keyGen = KeyGenerator.getInstance(algorithm);
				randomCheck = u1.a();
			} else {
				keyGen = null;
			}
			String randomAlgorithm;
			// Same pattern: a nonzero randomCheck leaves randomAlgorithm empty before it is
			// transformed a few lines below.
			if (randomCheck * 5 % randomCheck == 0) {
				randomAlgorithm = "";
			} else {
				randomAlgorithm = u1.b("", 66);
			}
			int randomStep;
			String emptyFlag;
			if (Integer.parseInt("0") != 0) {
				randomStep = 4;
				emptyFlag = "0";
			} else {
				randomAlgorithm = u1.b(randomAlgorithm, 136);
				randomStep = 7;
				emptyFlag = "0";
			}
			SecureRandom secRand;
			if (randomStep != 0) {
				secRand = SecureRandom.getInstance(randomAlgorithm);
			} else {
				secRand = null;
				randomFlag = emptyFlag;
			}
			// randomFlag is still "0", so the generator is seeded with 16 bytes from
			// SecureRandom.getSeed; setSeed supplements the generator's own seed rather than
			// replacing it.
			if (Integer.parseInt(randomFlag) == 0) {
				secRand.setSeed(SecureRandom.getSeed(16));
			}
			// 128 is the key size in bits; if the chosen algorithm rejects it, init throws and the
			// method returns null.
			keyGen.init(128, secRand);
			return keyGen.generateKey();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decrypts a blob produced by encodeKey under the alias decoded from code 10; with a nonzero
	 * aliasCheck the suffix argument is empty. Any failure inside decryptKeyWithAlias already
	 * shows up as null.
	 */
	@Override
	protected SecretKey decodeKey(byte[] encodedKey) {
		try {
			int parsed = Integer.parseInt("0");
			int aliasCheck = 1;
			int aliasCode;
			if (parsed != 0) {
				aliasCode = 1;
			} else {
				aliasCheck = TextCipher.key();
				aliasCode = 10;
			}
			return decryptKeyWithAlias(TextCipher.decode(aliasCode,
					aliasCheck * 4 % aliasCheck != 0 ? TextCipher.decode(98, "")
					: ""), encodedKey);
		} catch (ResultCallback e) {
			return null;
		}
	}

	/**
	 * Returns the key encrypted by encryptKeyWithAlias, or null on any exception.
	 */
	@Override
	protected byte[] encodeKey(SecretKey key) {
		// Create the key pair in the keystore the first time a key is encoded
		try {
			int parsed = Integer.parseInt("0");
			int check = 1;
			int typeCode;
			int typeCheck;
			if (parsed != 0) {
				typeCode = 1;
				typeCheck = 1;
			} else {
				typeCode = 165;
				typeCheck = TextCipher.key();
			}
			// providerFactor feeds the provider-name check in both generation branches.
			int providerFactor = 4;
			KeyStore keyStore = KeyStore.getInstance(TextCipher.decode(typeCode,
					typeCheck * 4 % typeCheck == 0 ? "" : u1.b("", 110)));
			keyStore.load(null);
			int containsCheck = TextCipher.key();
			// containsAlias decides between creating a pair at once and first probing the existing
			// entry.
			boolean containsAlias = keyStore.containsAlias(TextCipher.decode(137,
					containsCheck * 5 % containsCheck == 0 ? "" : TextCipher.decode(44, "")));
			String specFlag = "0";
			int aliasStep = 13;
			String emptySuffix = "";
			int aliasCode = 6;
			int calendarStep = 3;
			int providerStep = 10;
			// kpg stays null unless one of the branches below builds a generator, and only then
			// does generateKeyPair run.
			KeyPairGenerator kpg = null;
			if (!containsAlias) {
				Calendar calInitKeystore = Calendar.getInstance();
				Calendar calEndKeystore;
				if (Integer.parseInt("0") != 0) {
					calEndKeystore = null;
				} else {
					calEndKeystore = Calendar.getInstance();
					// The generated certificate is valid from now until one year from now.
					calEndKeystore.add(Calendar.YEAR, 1);
				}
				// KeyPairGeneratorSpec exists from API 18 (JELLY_BEAN_MR2); on older releases kpg
				// stays null and no pair is created.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(appContext);
					int specAliasCode;
					if (Integer.parseInt("0") != 0) {
						specAliasCode = 1;
						calendarStep = 8;
					} else {
						specAliasCode = 4;
					}
					int specAliasCheck;
					int specAliasFactor;
					int specAliasModulus;
					// calendarStep is still 3, so the check values come from TextCipher.key with
					// factor 4.
					if (calendarStep != 0) {
						specAliasCheck = TextCipher.key();
						specAliasFactor = 4;
						specAliasModulus = specAliasCheck;
					} else {
						specAliasCheck = 1;
						specAliasModulus = 1;
						specAliasFactor = 1;
					}
					KeyPairGeneratorSpec.Builder aliasBuilder = builder.setAlias(TextCipher.decode(specAliasCode,
							specAliasCheck * specAliasFactor % specAliasModulus == 0 ? ""
							: u1.b("", 10)));
					int subjectCheck;
					X500Principal subject = new X500Principal(TextCipher.decode(215,
							(subjectCheck = TextCipher.key()) * 3 % subjectCheck == 0
							? ""
							: u1.b("", 13)));
					// parseInt gives 0, so the subject and serial number 1 are set before the
					// start date.
					KeyPairGeneratorSpec.Builder datedBuilder = (Integer.parseInt("0") == 0
							? aliasBuilder.setSubject(subject).setSerialNumber(BigInteger.ONE) : aliasBuilder)
							.setStartDate(calInitKeystore.getTime());
					int buildStep;
					if (Integer.parseInt("0") != 0) {
						specFlag = "0";
						buildStep = 10;
					} else {
						datedBuilder = datedBuilder.setEndDate(calEndKeystore.getTime());
						buildStep = 8;
					}
					KeyPairGeneratorSpec spec;
					int algorithmCode;
					if (buildStep != 0) {
						spec = datedBuilder.build();
						algorithmCode = 53;
						specFlag = "0";
					} else {
						spec = null;
						algorithmCode = 0;
					}
					int algorithmCheck;
					// specFlag is "0", so algorithmCode becomes 53 + 62 = 115.
					if (Integer.parseInt(specFlag) != 0) {
						algorithmCheck = 1;
						algorithmCode = 1;
					} else {
						algorithmCode += 62;
						algorithmCheck = TextCipher.key();
					}
					String algorithm = TextCipher.decode(algorithmCode,
							algorithmCheck * 4 % algorithmCheck != 0 ? u1.b("", 97) : "");
					int providerCode;
					if (Integer.parseInt("0") != 0) {
						providerCode = 1;
					} else {
						providerCode = 4;
						providerStep = 8;
					}
					int providerCheck;
					// providerStep was set to 8, so providerCheck comes from TextCipher.key and
					// providerFactor stays 4.
					if (providerStep != 0) {
						providerCheck = TextCipher.key();
					} else {
						providerFactor = 1;
						providerCheck = 1;
					}
					kpg = KeyPairGenerator.getInstance(algorithm,
							TextCipher.decode(providerCode,
							providerCheck * providerFactor % providerCheck == 0 ? ""
							: u1.b("", 108)));
					// The generator is only configured here; the pair itself is created by
					// generateKeyPair after both branches.
					kpg.initialize(spec);
				}
			}
			else {
				try {
					int entryCheck = TextCipher.key();
					// Reading the entry detects an alias that exists but cannot be loaded; a
					// successful read leaves kpg null and keeps the existing pair.
					keyStore.getEntry(TextCipher.decode(299,
							entryCheck * 4 % entryCheck == 0 ? "" : TextCipher.decode(21, "")), null);
				} catch (Exception DontCare) { // The entry could not be read, so the key pair is created again
					Calendar calInitKeystore = Calendar.getInstance();
					Calendar calEndKeystore;
					if (Integer.parseInt("0") != 0) {
						calInitKeystore = null;
						calEndKeystore = null;
						calendarStep = 4;
					} else {
						calEndKeystore = Calendar.getInstance();
					}
					// calendarStep is still 3, so the end date is moved one year ahead.
					if (calendarStep != 0) {
						calEndKeystore.add(Calendar.YEAR, 1);
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
						KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(appContext);
						int specAliasCode;
						if (Integer.parseInt("0") != 0) {
							specAliasCode = 1;
						} else {
							aliasStep = 4;
							specAliasCode = 6;
						}
						int specAliasCheck;
						int specAliasFactor;
						int specAliasModulus;
						// aliasStep was set to 4 just above, so the check comes from
						// TextCipher.key.
						if (aliasStep != 0) {
							specAliasCheck = TextCipher.key();
							specAliasFactor = 4;
							specAliasModulus = specAliasCheck;
						} else {
							specAliasCheck = 1;
							specAliasModulus = 1;
							specAliasFactor = 1;
						}
						KeyPairGeneratorSpec.Builder aliasBuilder = builder.setAlias(TextCipher.decode(specAliasCode,
								specAliasCheck * specAliasFactor % specAliasModulus == 0 ? ""
								: TextCipher.decode(96, "")));
						int subjectCheck;
						X500Principal subject = new X500Principal(TextCipher.decode(1131,
								(subjectCheck = TextCipher.key()) * 4 % subjectCheck != 0 ? TextCipher.decode(120, "")
								: ""));
						KeyPairGeneratorSpec.Builder datedBuilder = (Integer.parseInt("0") == 0
								? aliasBuilder.setSubject(subject).setSerialNumber(BigInteger.ONE) : aliasBuilder)
								.setStartDate(calInitKeystore.getTime());
						int buildStep;
						if (Integer.parseInt("0") != 0) {
							specFlag = "0";
							buildStep = 4;
						} else {
							datedBuilder = datedBuilder.setEndDate(calEndKeystore.getTime());
							buildStep = 5;
						}
						KeyPairGeneratorSpec spec;
						int algorithmCode;
						if (buildStep != 0) {
							spec = datedBuilder.build();
							algorithmCode = 17;
							specFlag = "0";
						} else {
							spec = null;
							algorithmCode = 0;
						}
						int algorithmCheck;
						// specFlag is "0", so algorithmCode becomes 17 + 42 = 59.
						if (Integer.parseInt(specFlag) != 0) {
							algorithmCheck = 1;
							algorithmCode = 1;
						} else {
							algorithmCode += 42;
							algorithmCheck = TextCipher.key();
						}
						String algorithm = TextCipher.decode(algorithmCode,
								algorithmCheck * 4 % algorithmCheck != 0 ? u1.b("", 60) : "");
						int providerCode;
						if (Integer.parseInt("0") != 0) {
							providerCode = 1;
						} else {
							providerCode = 106;
							providerStep = 15;
						}
						int providerCheck;
						// providerStep is 15, so providerFactor stays 4 and providerCheck comes
						// from TextCipher.key.
						if (providerStep != 0) {
							providerCheck = TextCipher.key();
						} else {
							providerFactor = 1;
							providerCheck = 1;
						}
						kpg = KeyPairGenerator.getInstance(algorithm,
								TextCipher.decode(providerCode,
								providerCheck * providerFactor % providerCheck != 0 ? TextCipher.decode(79, "")
								: ""));
						kpg.initialize(spec);
					}
				}
			}
			if (kpg != null) {
				// The returned KeyPair is discarded; encryptKeyWithAlias reads the pair back
				// through the keystore entry.
				kpg.generateKeyPair();
			}
			if (Integer.parseInt("0") != 0) {
				aliasCode = 1;
			} else {
				check = TextCipher.key();
			}
			// aliasCode keeps 6 and check comes from TextCipher.key, so a nonzero check decodes
			// the alias from code 6 with an empty suffix.
			return encryptKeyWithAlias(TextCipher.decode(aliasCode, check * 2 % check != 0 ? TextCipher.decode(19, "") : emptySuffix), key);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Availability depends only on the inherited keyStored flag, not on whether the keystore holds
	 * a key pair.
	 */
	@Override
	public boolean isAvailable() {
		return keyStored;
	}
}
