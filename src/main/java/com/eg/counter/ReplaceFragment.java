package com.eg.counter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ReplaceFragment {

    /**
     * Cambio del fragment con la gestione degli animations
     * @param fragmentManager il gestore dei fragments
     * @param fragment il nuovo fragment
     * @param objectId l'id dell'oggetto da caricare
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int objectId){
        // The transaction is not added to the back stack, so Back does not return to the replaced
        // fragment. A newly created fragment has no tag, so none is set.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left)
                .replace(objectId, fragment,  fragment.getTag())
                .commit();
    }

}
