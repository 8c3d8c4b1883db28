/*
 * Contract for a dashboard gadget: it is bound to a stored gadget id, exposes a computed value of
 * type T and an editable settings object of type P, and is told to reset through refresh.
 */
package com.ats.dashboard.view.bean;

/**
 * <p>
 * Interface que define o comportamento de um gadget de dashboard. Possui 2 parâmetros de tipo:<br />
 * <br />
 * - <b>T</b>: classe do valor que será retornado em {@link #getValor()}.
 * <br />
 * - <b>P</b>: classe do parâmetro de edição. Ou seja, um objeto que será usado para guardar as configurações do gadget, e será alterado
 * pela tela de edição de configuração.
 * </p>
 */
public interface GadgetBean<T, P> {

    /**
     * Implementations use this id to load and save the gadget's settings.
     */
    public void setGadgetId(Long id);
    
    public T getValor();
    
    public P getParametro();
    
    public void setParametro(P parametro);
    
    /**
     * Método chamado quando o gadget começa a ser exibido ou depois que as configurações forem alteradas. O gadget deve se considerar "zerado"
     * para começar a processar, e deve atualizar o valor com as configurações atualizadas.
     */
    public void refresh();
    
    
}
