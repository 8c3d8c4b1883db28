/*
 * Backs the order print dialog. recuperaParametros takes an order number from the current HTTP
 * request, preferring a request parameter over a request attribute, and writes it into the
 * LancamentoPedidoFilter. terminar sends the user back to the order-entry screen. The code needs
 * an active JSF FacesContext running in a servlet environment.
 */
package com.ats.representacao.view.bean.impl;

import com.ats.framework.util.StringUtil;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.representacao.model.pojo.filtro.LancamentoPedidoFilter;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Implementacao do bean especifico.
 * @param <Filtro>
 */
public class LancamentoPedidoDialogoImpressaoBeanImpl<Filtro extends LancamentoPedidoFilter>
        extends GenericDialogoImpressaoBean<Filtro> {

    private static final long serialVersionUID = 2918453124456808922L;

    // ----------------------------------------------------
    //
    // Comportamento customizado
    //
    /**
     * Recupera o numero do pedido informado na requisicao e o aplica ao filtro.
     */
    public void recuperaParametros() {
        Object codigo = this.getRequestAttribute("codigo");
        // With no codigo in the request, the filter's order number is left as it was. Otherwise,
        // the string form of codigo is passed through StringUtil.strZero with length 8.
        if (codigo != null) {
            this.getFiltro().setNumeroPedido((StringUtil.strZero(codigo.toString(), 8)));
        }
    }

    /**
     * Only delegates to the inherited setter.
     */
    @Override
    public void setFiltro(final Filtro filtro) {
        // Efetua a chamada ancestral
        super.setFiltro(filtro);
    }

    /**
     * Obtem o destino para o fim da impressao do cadastro do pedido.
     * 
     * @return proximo destino navegacional
     */
    public String terminar() {
        // Fixed navigation outcome for the order-entry view.
        return "cadastroLancamentoPedido";
    }

    // --------------------------------------------------------
    //
    // Funcoes auxiliares
    //
    /**
     * Recupera objeto associado ao atributo, primeiro como parametro e depois como atributo da requisicao.
     * @param attr nome do atributo
     * @return valor encontrado ou null
     */
    private Object getRequestAttribute(final String attr) {
        Object valor =
                ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest())
                        .getParameter(attr);
        // A request parameter takes precedence. A parameter is always a String, while an attribute
        // may be any object, which is why the caller uses toString().
        if (valor != null) { return valor; }

        // Returns null when neither source holds the name.
        return ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest())
                .getAttribute(attr);
    }

}
