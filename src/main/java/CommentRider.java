/**
 * A rider as the commentator knows him; Rider makes a fresh one for every race.
 */
public class CommentRider
{
	final Rider m_oRider;

	CommentRider(Rider rider_)
	{
		m_oRider = rider_;
	}
}
