/*
 * Encrypts and decrypts strings with an AES-GCM key held in the Android Keystore under a fixed
 * alias. The key is created on the first encrypt or decrypt call. encrypt packs a 4-byte IV
 * length, the IV and the ciphertext into one Base64 string. decrypt reads the same layout back and
 * initialises GCM with the stored IV and a 128-bit tag length.
 */
package com.jalrofen.binauralnature.data.local

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.nio.ByteBuffer
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class LocalEntitlementCipher {

    /**
     * An AndroidKeyStore instance must be loaded with a null parameter before its entries can be
     * read.
     */
    private val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER).apply {
        load(null)
    }

    fun encrypt(plainText: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
        val cipherText = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        // Randomized encryption is required, so the cipher generates the IV itself during init; it
        // must be kept with the ciphertext for decryption.
        val iv = cipher.iv
        // With a 12-byte IV and 20 bytes of ciphertext, the buffer holds 4 + 12 + 20 = 36 bytes.
        val payload = ByteBuffer.allocate(4 + iv.size + cipherText.size)
            .putInt(iv.size)
            .put(iv)
            .put(cipherText)
            .array()
        return Base64.encodeToString(payload, Base64.NO_WRAP)
    }

    fun decrypt(payload: String): String {
        val buffer = ByteBuffer.wrap(Base64.decode(payload, Base64.NO_WRAP))
        // ByteBuffer is big-endian by default on both sides, so this reads the length that putInt
        // wrote.
        val ivSize = buffer.int
        val iv = ByteArray(ivSize)
        buffer.get(iv)
        // The remaining bytes are the ciphertext with its GCM tag appended; doFinal throws if they
        // were altered or were made with a different key.
        val cipherText = ByteArray(buffer.remaining())
        buffer.get(cipherText)

        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), GCMParameterSpec(GCM_TAG_BITS, iv))
        return cipher.doFinal(cipherText).toString(Charsets.UTF_8)
    }

    private fun getOrCreateKey(): SecretKey {
        val existing = keyStore.getEntry(KEY_ALIAS, null)
        // An existing entry is reused, so data encrypted earlier stays readable.
        if (existing is KeyStore.SecretKeyEntry) {
            return existing.secretKey
        }

        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            KEYSTORE_PROVIDER,
        )
        val parameterSpec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setUserAuthenticationRequired(false)
            .setRandomizedEncryptionRequired(true)
            .build()
        keyGenerator.init(parameterSpec)
        return keyGenerator.generateKey()
    }

    private companion object {
        const val KEYSTORE_PROVIDER = "AndroidKeyStore"
        const val KEY_ALIAS = "binauralnature_local_entitlement_v1"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val GCM_TAG_BITS = 128
    }
}
