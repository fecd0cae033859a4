/*
 * Stand-in for the in-app billing library's purchase result: the product and whether it is paid.
 */
package unnamed;

public class Result {

    public final String productId;
    public final boolean paid;

    public Result(String productId, boolean paid) {
        this.productId = productId;
        this.paid = paid;
    }
}
