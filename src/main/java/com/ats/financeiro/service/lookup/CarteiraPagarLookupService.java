/*
 * Excludes carteiras whose AmbasReceberPagar is RECEBER; the lookups, the blank entry and the
 * reordering are all inherited from CarteiraReceberLookupService.
 */
package com.ats.financeiro.service.lookup;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;

import java.util.ArrayList;
import java.util.Collection;

public class CarteiraPagarLookupService extends CarteiraReceberLookupService
{
	@Override
	protected Collection<Carteira> buscaCarteiras(String chave)
	{
		Collection<Carteira> aux;
		Collection<Carteira> carteirasRelacionadas;
		Collection<Carteira> retorno = null;
		Banco banco;

		banco = getBancoBO().lookupPorChave(chave);

		if (banco != null)
		{
			// Goes through getCarteiraBO, so it uses the BO held by CarteiraReceberLookupService
			// and raises ConfigurationException when none was set.
			aux = getCarteiraBO().buscaTodos();

			if (aux != null && aux.size() > 0)
			{
				carteirasRelacionadas = new ArrayList<Carteira>();

				for ( Carteira carteira : aux)
				{
					// Keeps a carteira when it belongs to the resolved bank and its
					// AmbasReceberPagar is anything other than RECEBER.
					if (carteira.getBanco().equals(banco))
						if (!carteira.getAmbasReceberPagar().equals(AmbasReceberPagar.RECEBER))
							carteirasRelacionadas.add(carteira);
				}

				if (carteirasRelacionadas != null && carteirasRelacionadas.size() > 0)
				{
					retorno = ordenaAgencias(carteirasRelacionadas);
				}
				else
					retorno = new ArrayList<Carteira>();
			}
			else
				retorno = new ArrayList<Carteira>();
		}
		else
			retorno = new ArrayList<Carteira>();

		return retorno;
	}
}
