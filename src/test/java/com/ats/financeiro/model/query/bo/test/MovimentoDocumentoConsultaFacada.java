/*
 * Fetches the movimentoDocumentoConsultaFacade bean and runs it with the movimentoDocumentoFiltro
 * bean, whose movimentacao is reset to a new Periodo. It logs the total count, each row and the
 * totals map, then asserts that a result exists. Rows may hold nested arrays, which are printed
 * flattened inside braces. Two further accessors return the clienteFacadeTemplate and
 * documentoCadastroFacadeTemplate beans cast to PessoaFacade and DocumentoFacade.
 */
package com.ats.financeiro.model.query.bo.test;

import com.ats.basico.facade.PessoaFacade;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.facade.DocumentoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.test.BaseTestCase;

import org.apache.log4j.Logger;

/**
 * Classe para teste da Facada Template de Consulta de Movimentos de Documentos.
 *
 * @param <Filtro> Tipo do Filtro
 * @param <Campo> Tipo do Campo
 * @param <Facade> Tipo da Facada
 */
public class MovimentoDocumentoConsultaFacada<Filtro extends MovimentoDocumentoFilter, Campo extends ModeloCampo, Facade extends ConsultaFacade<Filtro, Campo>> extends BaseTestCase
{
	private static final Logger logger = Logger.getLogger(MovimentoDocumentoConsultaFacada.class);

	public MovimentoDocumentoConsultaFacada()
	{
	}

	/**
	 * Método principal de teste.
	 */
	public void testVisao()
	{
		Facade facada = (Facade) applicationContext.getBean("movimentoDocumentoConsultaFacade");
		assertNotNull(new StringBuilder().append("ERRO 1: ").append(facada).toString(), facada);
		ResultFilter<Campo> resultado = facada.executaConsulta(novoFiltro());

		if (resultado != null)
		{
			logger.info(resultado.getNumeroTotalRegistros());
			if (resultado.getDados() != null)
			{

				if (resultado.getDados().size() > 0)
				{
					StringBuilder h;
					StringBuilder linha = new StringBuilder();
					for (Object[] objs : resultado.getDados())
					{
						// Each value in the row is printed in turn, and each is followed by " | ".
						for (Object o : objs)
						{
							// A nested array's elements are joined with no separator and wrapped
							// in braces: a row {7, {"A", 3}} logs as "7 | {A3} | ".
							if (o instanceof Object[])
							{
								h = new StringBuilder();
								// toString is called directly on every value and nested element,
								// so every entry of a row must be non-null or a
								// NullPointerException ends the test.
								for (Object a : (Object[]) o)
									h.append(a.toString());
								linha.append("{").append(h).append("} | ");
							}
							else
								linha.append(o.toString()).append(" | ");
						}
						logger.info(linha);
						linha = new StringBuilder();
					}
					linha = new StringBuilder();
					// Totals, keyed by Long, are logged as one line of "KEY:k - VALUE:v | " pairs,
					// and only when some row came back.
					for (Long i : resultado.getTotais().keySet())
					{
						linha.append("KEY:").append(i)
						.append(" - VALUE:").append(resultado.getTotais().get(i))
						.append(" | ");
					}
					logger.info(linha);
				}
			}
		}
		assertNotNull("ERRO 1.", resultado);
	}

	private Filtro novoFiltro()
	{
		Filtro filtro = (Filtro) applicationContext.getBean("movimentoDocumentoFiltro");
		// Replaces whatever period the bean was defined with by a freshly constructed Periodo
		// before the query runs.
		filtro.setMovimentacao(new Periodo());
		return filtro;
	}

	public PessoaFacade<Pessoa> getPessoaFacade()
	{
		// The clienteFacadeTemplate bean is returned as PessoaFacade<Pessoa>; at run time the cast
		// checks only the PessoaFacade type.
		return (PessoaFacade<Pessoa>) applicationContext.getBean("clienteFacadeTemplate");
	}

	public DocumentoFacade<Documento> getDocumentoFacade()
	{
		// The documentoCadastroFacadeTemplate bean is returned as DocumentoFacade<Documento>; at
		// run time the cast checks only the DocumentoFacade type.
		return (DocumentoFacade<Documento>) applicationContext.getBean("documentoCadastroFacadeTemplate");
	}
}
