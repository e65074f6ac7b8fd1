/*
 * An agent without behaviour; a bug treats its cell as occupied.
 */
import bralaRio.Agent;

public class Wall extends Agent {
}
