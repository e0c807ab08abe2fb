/*
 * Sets up the drawer screen, makes the menu button open or close the drawer, and on a first start
 * puts HomePage and MenuListFragment in their containers in one transaction.
 */
package hassan.hossam.anim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

import hassan.hossam.anim.Fragment.HomePage;
import hassan.hossam.anim.NewMenu.MenuListFragment;

/**
 * The launcher: HomePage in main_frame and the menu in the drawer. Started with the extra
 * "accepted", it hands it on to HomePage, which then opens the login screen.
 */
public class MainActivity extends AppCompatActivity {
    FlowingDrawer mDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.toggleMenu();
            }
        });
        // Skipped on recreation, because the fragment manager restores both fragments from the
        // saved state.
        if (savedInstanceState == null) {
            HomePage homePage = new HomePage();
            Bundle arguments = new Bundle();
            // Without the extra this stores null, so HomePage gets a null "accepted" argument.
            arguments.putString("accepted", getIntent().getStringExtra("accepted"));
            homePage.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_frame, homePage)
                    .replace(R.id.menu_container, new MenuListFragment())
                    .commit();
        }
    }

    /**
     * Public so that code holding this activity can close the drawer.
     */
    public void closeMenu() {
        mDrawer.closeMenu();
    }
}
