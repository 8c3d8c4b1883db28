/*
 * Runs a query through the document query BO taken from the Spring context and logs what comes
 * back. createBO fetches the BO bean, and novoFiltro supplies a blank DocumentoFilter.
 * testConsultaDocumento chains the two and calls executaConsulta. It then logs the total count and
 * eleven chosen columns of each row, and asserts only that a result was returned.
 */
package com.ats.financeiro.model.query.bo.test;

import com.ats.financeiro.model.query.bo.DocumentoConsultaBO;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.bo.test.AbstractConsultaBOTest;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;

import org.apache.log4j.Logger;

/**
 * Classe de teste automatizado.  
 */
public class DocumentoConsultaBOIntegrationTest<Filtro extends DocumentoFilter, B extends DocumentoConsultaBO<Filtro>> extends AbstractConsultaBOTest<Filtro, ModeloCampo, B> 
{
	/** Logger padrão */
	private static final Logger logger = Logger.getLogger(DocumentoConsultaBOIntegrationTest.class);

	/* (non-Javadoc)
	 * @see com.ats.framework.model.bo.test.AbstractConsultaBOTest#createBO()
	 */
	@Override
	public B createBO()
	{
		// B is erased to its bound, so at run time this cast is checked only against
		// DocumentoConsultaBO; the bean with this name must be one.
		return (B) applicationContext.getBean("documentoReceberConsultaBO");
	}

	/**
	 * Gera um novo filtro para pesquisas.
	 * 
	 * @return Filtro novo e vazio.
	 * @see com.ats.framework.model.bo.test.AbstractConsultaBOTest#novoFiltro()
	 */
	@Override
	public Filtro novoFiltro()
	{
		// The filter is built with new, not taken from the context, so it carries only
		// DocumentoFilter's own defaults; the cast to Filtro is checked only against
		// DocumentoFilter.
		return (Filtro) new DocumentoFilter();
	}

	public void testConsultaDocumento()
	{
		ResultFilter<ModeloCampo> resultado = null;
		B boConsulta = createBO();

		// A fresh blank filter is passed and the last two arguments are null, so this test sets no
		// query criteria of its own.
		resultado = boConsulta.executaConsulta(novoFiltro(), null, null);

		if (resultado != null)
		{
			logger.info(resultado.getNumeroTotalRegistros());
			String linha = "";
			if (resultado.getDados() != null)
			{
			
				if (resultado.getDados().size() > 0)
				{
					// Columns are read by fixed position (1, 6, 7, 8, 9, 10, 11, 14, 15, 16 and
					// 17), so each row needs at least 18 entries or an
					// ArrayIndexOutOfBoundsException ends the test; the label before each value
					// names the column, e.g. index 1 is logged as Vencimento.
					for (Object[] objs : resultado.getDados())
					{
						linha = new StringBuilder()
							.append("Vencimento:").append(objs[1])
							.toString();
						logger.info(linha);

						linha = new StringBuilder()
							.append("Valor Original:").append(objs[6])
							.toString();
						logger.info(linha);

						linha = new StringBuilder()
							.append("Valor Devolvido:").append(objs[10])
							.toString();
						logger.info(linha);

						linha = new StringBuilder()
							.append("Valor Desconto:").append(objs[7])
							.toString();
						logger.info(linha);

						linha = new StringBuilder()
							.append("Valor Acrescimo:").append(objs[8])
							.toString();
						logger.info(linha);

						linha = new StringBuilder()
							.append("Valor Documento:").append(objs[9])
							.toString();
						logger.info(linha);
						logger.info(linha);

						linha = new StringBuilder()
							.append("Valor Pago:").append(objs[11])
							.toString();
						logger.info(linha);

						linha = new StringBuilder()
							.append("Valor Aberto:").append(objs[14])
							.toString();
						logger.info(linha);

						linha = new StringBuilder()
							.append("Valor Juros:").append(objs[15])
							.toString();
						logger.info(linha);

						linha = new StringBuilder()
							.append("Valor Multa:").append(objs[16])
							.toString();
						logger.info(linha);

						linha = new StringBuilder()
							.append("Valor Final:").append(objs[17])
							.toString();
						logger.info(linha);
						
						// Logs a blank entry that separates one row's block of values from the
						// next.
						linha = new StringBuilder()
							.append("\n\n")
							.toString();
						logger.info(linha);
					}
					linha = "";
				}
			}
		}
		// An empty row list or null data still passes; only a null ResultFilter fails this check.
		assertNotNull("ERRO 1.", resultado);
	}
}
