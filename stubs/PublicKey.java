// Stand-in for the master-server library's RSA public key (modulus N, exponent E).
import java.math.BigInteger;

public class PublicKey
{
	private BigInteger m_cN;
	private BigInteger m_cE;

	PublicKey(byte[] aN, byte[] aE)
	{
		m_cN = new BigInteger(1, aN);
		m_cE = new BigInteger(1, aE);
	}

	byte[] Encrypt(byte[] aData)
	{
		return new BigInteger(1, aData).modPow(m_cE, m_cN).toByteArray();
	}

	// Opens what the key's owner signed with its private key.
	byte[] Decrypt(byte[] aData)
	{
		return Encrypt(aData);
	}
}
