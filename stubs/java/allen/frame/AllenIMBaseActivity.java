/*
 * Stand-in for the author's allen.frame library (not served by any registry): the base of the
 * sign-in and start screens, with the same life cycle and members as AllenBaseActivity.
 */
package allen.frame;

public abstract class AllenIMBaseActivity extends AllenBaseActivity {
}
