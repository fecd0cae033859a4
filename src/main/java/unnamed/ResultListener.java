/*
 * Callback receiving either one Result or an array of Items.
 */
package unnamed;

public interface ResultListener
{
    public void onResult(Result result);
    public void onResults(Item[] items);
}
