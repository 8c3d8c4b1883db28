/*
 * Validates a telephony order-item wrapper. Operation and price table must be set, a price must
 * have been resolved for the item, and then the wrapped item goes through the inherited collection
 * validation. valida also sets the grade of a Produto item as a side effect, and totaliza unwraps
 * the items and totals them through the target service.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.framework.service.validation.GenericCollectionValidationServiceWrapper;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.validation.impl.PedidoItemValidationServiceImpl;
import com.ats.venda.service.validation.impl.TotalItens;
import com.ats.venda.view.helper.telefonia.PedidoItemTelefoniaWrapper;

import java.util.Collection;
import java.util.Iterator;

public class PedidoItemTelefoniaValidationWrapper<Pojo extends PedidoItemTelefoniaWrapper> extends GenericCollectionValidationServiceWrapper<Pojo, PedidoItemTelefonia, CollectionValidationService<PedidoItemTelefonia>> {

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		boolean semErros = true;

		// Builds the message prefix; for example descricao "Item 2" gives "Item 2: Operação", and
		// a null or empty descricao gives just "Operação".
		String prefixo = descricao;

		if (NullUtil.isEmpty(prefixo)) {
			prefixo = "";
		} else {
			prefixo += ": ";
		}
		
		// &= keeps both checks running, so each missing field adds its own error message.
		semErros &= ValidationUtil.validaCampoNaoNulo(msg, prefixo + "Operação", pojo.getOperacaoTelefonia());
		semErros &= ValidationUtil.validaCampoNaoNulo(msg, prefixo + "Tabela de preços", pojo.getTabelaPreco());
		
		PedidoItemTelefonia itemTelefonia = pojo.getPedidoItemTelefonia();
		
		// Runs only when both earlier checks passed, because the message reads
		// getTabelaPreco().getDescricao(); an item with no tabelaPrecoItem is reported as having
		// no price for the chosen combination.
		if (semErros && itemTelefonia.getItem() != null && itemTelefonia.getTabelaPrecoItem() == null) {
			StringBuilder sb = new StringBuilder();
			
			sb.append(prefixo);
			sb.append("Não foi encontrado preço para");

			sb.append(" operação ").append(pojo.getOperacaoTelefonia());
			sb.append(" tabela ").append(pojo.getTabelaPreco().getDescricao());

			if (pojo.getPrecoEspecialTelefonia() != null) {
				sb.append(" preço especial ").append(pojo.getPrecoEspecialTelefonia().getNome());
			}
			
			sb.append(" produto ").append(itemTelefonia.getItem().getCodigo());
			
			sb.append(". Verifique as suas seleções, confira os seus cadastros e tente novamente.");
			
			msg.adicionarErro(sb.toString());
			semErros = false;
		}

		// Para produtos, usa a primeira grade relacionada.
		if (itemTelefonia.getItem() != null && itemTelefonia.getItem() instanceof Produto) {
			Produto produto = (Produto) itemTelefonia.getItem();
			Iterator<?> grades = produto.getRelacionamentosGrade().iterator();
			if (grades.hasNext()) {
				itemTelefonia.setGrade((RelacionamentoGrade) grades.next());
			}
		}
		
		// Short-circuit means the inherited validation runs only when no error was found above.
		if (semErros && super.valida(pojo, descricao, msg)) {
			return true;
		}
		return false;
	}

	public TotalItens totaliza(Collection<Pojo> itens) {
		Collection<PedidoItemTelefonia> colecao = this.unWrap(itens);
		// Casts the target to PedidoItemValidationServiceImpl, so a target of another
		// implementation raises ClassCastException.
		return ((PedidoItemValidationServiceImpl) this.getTarget()).totaliza(colecao);
	}
	
}
