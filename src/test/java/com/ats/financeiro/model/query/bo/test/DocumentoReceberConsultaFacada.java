/*
 * Fetches the documentoReceberConsultaFacade bean and runs executaConsulta with the
 * documentoReceberFiltro bean as its filter. It logs the total count, then each row as one line,
 * then the totals map, and asserts that a result was returned.
 */
package com.ats.financeiro.model.query.bo.test;

import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.test.BaseTestCase;

import org.apache.log4j.Logger;

/**
 * Classe para teste da Facada Template de Consulta de Documentos.
 * 
 * @param <Filtro> Tipo do Filtro
 * @param <Campo> Tipo do Campo
 * @param <Facade> Tipo da Facada
 */
public class DocumentoReceberConsultaFacada<Filtro extends DocumentoFilter, Campo extends ModeloCampo, Facade extends ConsultaFacade<Filtro, Campo>> extends BaseTestCase
{
	private static final Logger logger = Logger.getLogger(DocumentoReceberConsultaFacada.class);

	public DocumentoReceberConsultaFacada()
	{
	}

	/**
	 * Método principal de teste.
	 */
	public void testVisao()
	{
		Facade facada = (Facade) applicationContext.getBean("documentoReceberConsultaFacade");
		assertNotNull(new StringBuilder().append("ERRO 1: ").append(facada).toString());
		ResultFilter<Campo> resultado = facada.executaConsulta(novoFiltro());

		if (resultado != null)
		{
			logger.info(resultado.getNumeroTotalRegistros());
			if (resultado.getDados() != null)
			{
			
				if (resultado.getDados().size() > 0)
				{
					StringBuilder linha = new StringBuilder();
					for (Object[] objs : resultado.getDados())
					{
						// Every value, nulls included, is followed by " | ": a row {10, "A", null}
						// logs as "10 | A | null | ".
						for (int i=0; i<objs.length; i++)
						{
							linha.append(objs[i]).append(" | ");
						}
						logger.info(linha.toString());
						// A new builder for each row keeps every logged line to a single row.
						linha = new StringBuilder();
					}
					linha = new StringBuilder();
					// Totals are read only when at least one row came back; keys are Long, and a
					// totals map {1=50} logs as "KEY:1 - VALUE:50 | ".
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

	/**
	 * The filter is taken from the context, not built here, so its contents depend on how that
	 * bean is defined.
	 */
	private Filtro novoFiltro()
	{
		return (Filtro) applicationContext.getBean("documentoReceberFiltro");
	}

}
