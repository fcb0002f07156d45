// Stand-in for the engine's 3D vector: real math. Y is up, X forward, Z left.
public class Vector
{
	public static final Vector Up = new Vector(0.0f, 1.0f, 0.0f);
	public static final Vector Left = new Vector(0.0f, 0.0f, 1.0f);
	public static final Vector Forward = new Vector(1.0f, 0.0f, 0.0f);
	public static final Vector Zero = new Vector();

	public float fX, fY, fZ;

	public Vector()
	{
	}

	public Vector(float x, float y, float z)
	{
		Set(x, y, z);
	}

	public Vector(Vector v)
	{
		Set(v);
	}

	/** A scratch vector for passing a value on; each call gives a fresh one. */
	public static Vector GiveTemp(float x, float y, float z)
	{
		return new Vector(x, y, z);
	}

	public void Set(float x, float y, float z)
	{
		fX = x;
		fY = y;
		fZ = z;
	}

	public void Set(Vector v)
	{
		Set(v.fX, v.fY, v.fZ);
	}

	public void Zero()
	{
		Set(0.0f, 0.0f, 0.0f);
	}

	public void Add(Vector v)
	{
		Set(fX + v.fX, fY + v.fY, fZ + v.fZ);
	}

	public void Sub(Vector v)
	{
		Set(fX - v.fX, fY - v.fY, fZ - v.fZ);
	}

	public void Mul(float f)
	{
		Set(fX * f, fY * f, fZ * f);
	}

	public void Negate()
	{
		Mul(-1.0f);
	}

	/** Scales to length 1; a zero vector stays zero. */
	public void Normalize()
	{
		float fLen = Len();
		if (fLen > 0.0f)
			Mul(1.0f / fLen);
	}

	public Vector AddStatic(Vector v)
	{
		return new Vector(fX + v.fX, fY + v.fY, fZ + v.fZ);
	}

	public Vector SubStatic(Vector v)
	{
		return new Vector(fX - v.fX, fY - v.fY, fZ - v.fZ);
	}

	public Vector MulStatic(float f)
	{
		return new Vector(fX * f, fY * f, fZ * f);
	}

	public Vector NegateStatic()
	{
		return MulStatic(-1.0f);
	}

	public Vector CrossStatic(Vector v)
	{
		return new Vector(fY * v.fZ - fZ * v.fY, fZ * v.fX - fX * v.fZ, fX * v.fY - fY * v.fX);
	}

	public float Dot(Vector v)
	{
		return fX * v.fX + fY * v.fY + fZ * v.fZ;
	}

	public float Len2()
	{
		return Dot(this);
	}

	public float Len()
	{
		return (float)Math.sqrt(Len2());
	}

	public String toString()
	{
		return "(" + fX + ", " + fY + ", " + fZ + ")";
	}
}
