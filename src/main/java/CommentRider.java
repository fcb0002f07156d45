/**
 * A rider as the commentator knows him; Rider makes a fresh one for every race.
 */
public class CommentRider
{
	CommentRider(Rider rider_)
	{
	}
}
