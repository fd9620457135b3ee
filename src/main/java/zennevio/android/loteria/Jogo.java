/*
 * Contract each lottery game implements: fetch a draw page, render its fields, and show a
 * generator.
 */
package zennevio.android.loteria;

public interface Jogo {
	public String getData(int concurso);
	public void update(String[] fields);
	public void MostraGerador();
}
