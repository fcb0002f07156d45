/*
 * Holds one rider's Grand Prix standing: a points total plus points and finishing position for
 * each of 11 events, where -1 marks an event with no result yet. AddPoints records an event,
 * SetPosition updates rank and rank change, and Reset returns to the freshly constructed state.
 * Serialization writes a version number, then the total, points array, position and progress, and
 * readExternal reads them back in that order.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class GPStats implements Externalizable
{
  //data fields
  short m_iPoints;    // Points ( sum of each elm. in  m_tPoints )  
  int [] m_tPoints;   // Points per tournament ( size == max tournaments )
  int [] m_tPositions;// Position per tournament ( size == max tournaments )
  int m_iPosition; // Position ( counted based on points )
  int m_iProgress; // Progress  ( counted based on last and now position )
  int m_iPodiumCount = 0;

  static final long serialVersionUID = 0L;
  static final int ms_lVersion = 0x00000000;

  public GPStats()
  {
    // tworzy pozycje
    m_tPoints = new int[11];
    for ( int i = 0; i < m_tPoints.length; i++ )
    {
      m_tPoints[i] = -1;
    }
    // tworzy puste pozycje
    m_tPositions = new int[11];
    for ( int i = 0; i < m_tPositions.length; i++ )
    {
      m_tPositions[i] = -1;
    }
  }

  /**
   * nGPIdx_ must be 0..10; recording the same index twice adds both amounts to the total but keeps
   * only the latest entry.
   */
  void AddPoints( byte nGPIdx_, byte nPos_, byte nPoints_ )
  {
    m_iPoints += nPoints_;
    m_tPoints[nGPIdx_] = nPoints_;
    m_tPositions[nGPIdx_] = nPos_;
  }

  /**
   * Progress is old rank minus new rank, so moving from 5th to 3rd gives +2; while no rank has
   * been set (0), progress is left unchanged.
   */
  void SetPosition( int pos )
  {
    if ( m_iPosition > 0 )
    {
      m_iProgress = m_iPosition - pos;
    }
    m_iPosition = pos;
  }

  String PointsToString()
  {
    String str = new String( "   " + m_iPoints + "  (" );
    for ( int i = 0; i < 10; i++ )
    {
      str += m_tPoints[i] + ", ";
    }
    str += m_tPoints[10] + ")";
    return str;
  }

  void Reset()
  {
    for ( int i = 0; i < m_tPoints.length; i++ )
    {
      m_tPoints[i] = -1;
    }
    for ( int i = 0; i < m_tPositions.length; i++ )
    {
      m_tPositions[i] = -1;
    }
    m_iPoints = 0;
    m_iPosition = 0;
    m_iProgress = 0;
    m_iPodiumCount = 0;
  }

  public void readExternal( ObjectInput in )
  throws IOException, ClassNotFoundException
  {
    // m_tPositions and m_iPodiumCount are not in the stream, so after reading they keep the values
    // the no-arg constructor gave them.
    int v = in.readInt();
    VERSION: switch (v)
    {
    case 0x00000000:
    { 
      m_iPoints = in.readShort();
      m_tPoints = (int[])in.readObject();
      m_iPosition = in.readByte();
      m_iProgress = in.readByte();
    }
  
    case 0xFFFFFFFF:
      break VERSION;
    }
  }

  public void writeExternal( ObjectOutput out )
  throws IOException
  {
    out.writeInt( ms_lVersion );
    switch ( ms_lVersion )
    {
      case 0x00000000:
    {
      out.writeShort( m_iPoints );
      out.writeObject( m_tPoints );
      out.writeByte( m_iPosition );
      out.writeByte( m_iProgress );
    }
  
      case 0xFFFFFFFF:
        break;
    }
  }
}
