/*
 * Stand-in for the in-app billing library's product item: its product id.
 */
package unnamed;

public class Item {

    public final String productId;

    public Item(String productId) {
        this.productId = productId;
    }
}
